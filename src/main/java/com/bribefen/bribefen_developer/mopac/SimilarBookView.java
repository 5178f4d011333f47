/*
 * Lists books similar to one record. onCreate reads the record number from the launching intent
 * and requests SimilarBookApi.php with it. The Volley reply is parsed into Anime objects, with
 * each field given a display label or left empty when null, and the full list is handed to
 * SimilarBookViewAdapter. An empty reply hides the list, while a failed one only shows a toast.
 * The request is tagged with the activity so onDestroy can cancel it.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarBookView extends Activity implements AdapterView.OnItemSelectedListener{

    private RequestQueue requestQueue;
    private JsonArrayRequest request;
    private RecyclerView recyclerView;
    /**
     * Filled only by the reply handler, then passed whole to the adapter.
     */
    private List<Anime> lstAnime;

    /**
     * A vertical linear layout by default, attached when the adapter is set.
     */
    LinearLayoutManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_book_view);

        // The launching intent must carry extras holding 'rawbiblionumber'. getExtras returns null
        // when there are none, and the next line would then throw.
        Bundle b=getIntent().getExtras();
        String biblionumber=b.getString("rawbiblionumber");
        manager=new LinearLayoutManager(getApplicationContext());
        lstAnime =new ArrayList<>();
        recyclerView=(RecyclerView)findViewById(R.id.recyclerviewid);
        jsonrequest(biblionumber);
    }
    private void jsonrequest(String biblionumber){

        // The address is the stored 'mainpath' prefix plus the script name, with the record number
        // as a query parameter.
        String url=WelcomeActivity.sh.getString("mainpath", null) + "SimilarBookApi.php?biblionumber="+ biblionumber;
        request=new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An empty array hides the list with INVISIBLE, which keeps its space in the
                // layout, and no adapter is set.
                if (response.length()>0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.length(); i++) {
                        // Each element is parsed inside its own try, so one bad element is skipped
                        // and the rest still load.
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Anime a = new Anime();
                            // Every field follows the same rule: a JSON null gives an empty string
                            // and any value gets a label, so a title X becomes "Title : X".
                            if (jsonObject.isNull("title")) {
                                a.setTitle("");
                            } else {
                                a.setTitle("Title : " + jsonObject.getString("title"));
                            }
                            if (jsonObject.isNull("author")) {
                                a.setAuthor("");
                            } else {
                                a.setAuthor("Author: " + jsonObject.getString("author"));
                            }
                            if (jsonObject.isNull("isbn")) {
                                a.setIsbn("");
                            } else {
                                a.setIsbn("Isbn: " + jsonObject.getString("isbn"));
                            }
                            if (jsonObject.isNull("biblionumber")) {
                                a.setBiblionumber("");
                            } else {
                                a.setBiblionumber("Biblio Number: " + jsonObject.getString("biblionumber"));
                            }
                            if (jsonObject.isNull("volume")) {
                                a.setVolume("");
                            } else {
                                a.setVolume("Volume: " + jsonObject.getString("volume"));
                            }
                            if (jsonObject.isNull("itemtype")) {
                                a.setItemtype("");
                            } else {
                                a.setItemtype("Item Type: " + jsonObject.getString("itemtype"));
                            }
                            if (jsonObject.isNull("barcode")) {
                                a.setBarcode("");
                            } else {
                                a.setBarcode("Barcode: " + jsonObject.getString("barcode"));
                            }
                            if (jsonObject.isNull("publishercode")) {
                                a.setPublishercode("");
                            } else {
                                a.setPublishercode("Publisher name: " + jsonObject.getString("publishercode"));
                            }
                            if (jsonObject.isNull("publicationyear")) {
                                a.setPublicationyear("");
                            } else {
                                a.setPublicationyear("Publication Year: " + jsonObject.getString("publicationyear"));
                            }
                            if (jsonObject.isNull("editionstatement")) {
                                a.setEditionstatement("");
                            } else {
                                a.setEditionstatement("Edition Statement: " + jsonObject.getString("editionstatement"));
                            }
                            if (jsonObject.isNull("page")) {
                                a.setPage("");
                            } else {
                                a.setPage("Page: " + jsonObject.getString("page"));
                            }
                            // Availability works the other way round: null shows Available, and
                            // any value, whatever it holds, shows Unavailable.
                            if (jsonObject.isNull("availability")) {
                                a.setAvailability("Available");
                            } else
                                a.setAvailability("Unavailable");
                            if (jsonObject.isNull("branchname")) {
                                a.setBranchname("");
                            } else
                                a.setBranchname("Branch Name: "+jsonObject.getString("branchname"));
                            if (jsonObject.isNull("issuer")) {
                                a.setIssuer("");
                            } else
                                a.setIssuer("Checked out to: "+jsonObject.getString("issuer"));
                            if (jsonObject.isNull("itemcallnumber")) {
                                a.setCallno("");
                            } else
                                a.setCallno("Call No: " + jsonObject.getString("itemcallnumber"));
                            if (jsonObject.isNull("subject")) {
                                a.setSubject("");
                            } else {
                                // HTML entities in the subject are turned back into characters, so
                                // &amp; becomes &.
                                a.setSubject("Subject: "+StringEscapeUtils.unescapeHtml4(jsonObject.getString("subject")));
                            }
                            // image is read without a null check. An element lacking it throws,
                            // and because add comes last in the try, that element is left out
                            // entirely.
                            a.setImage_url(jsonObject.getString("image"));


                            lstAnime.add(a);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                     }
                    // The adapter is built once, after every element is parsed, from the whole
                    // list.
                    setuprecyclerview(lstAnime);
                }
                else
                {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure leaves the list as it was and only shows the error text.
                Toast.makeText(getApplicationContext(),error.toString()
                        ,Toast.LENGTH_LONG).show();

            }
        });
        //creating volley request queue
        request.setTag(this);
        // A new queue is made per call. jsonrequest runs once from onCreate, and onDestroy relies
        // on this queue existing.
        requestQueue= Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);

    }
    /** Drops the answer still to come, which would reach a closed screen, and ends the queue's threads. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }

    /**
     * Builds the adapter with the application context and attaches the shared layout manager. A
     * layout manager can serve only one RecyclerView.
     */
    private void setuprecyclerview(List<Anime> lstAnime)
    {

        SimilarBookViewAdapter myadapter=new SimilarBookViewAdapter(getApplicationContext(),lstAnime);


        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(myadapter);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        // Looks up the chosen entry's text by its position in the parent's adapter.
        String item = parent.getItemAtPosition(pos).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
