/*
 * Fragment that lists the current checkouts for the user id stored under the key uid. On view
 * creation it shows a blocking progress dialog, builds the checkout URL and sends one Volley JSON
 * array request. The success handler turns each array element into a labelled CurrentCheckOutInfo
 * and hands the list to a RecyclerView. When the array is empty it shows a notice instead.
 * Success, empty result and error each dismiss the progress dialog. On a timeout or a lost
 * connection, an alert offers to resend the same request. When the fragment is destroyed, pending
 * requests are cancelled by tag and the queue is stopped.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentCheckOuts extends Fragment implements AdapterView.OnItemSelectedListener  {
    View myView;
    private RecyclerView recyclerView;
    private JsonArrayRequest request;
    private RequestQueue requestQueue;
    String CurrentCheckoutUrl;
    /**
     * Rows built by the success handler. The list is created fresh in each onCreateView and is
     * only ever appended to.
     */
    private List<CurrentCheckOutInfo> CCOI;
    ProgressDialog PD;
    TextView Notice;
    public CurrentCheckOuts () {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_current_check_outs, container, false);


        // Shown before the request is queued. It is dismissed in setuprecyclerview, in the
        // empty-result branch or in the error handler.
        PD = new ProgressDialog(getActivity());
        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        PD.show();
        CCOI = new ArrayList<>();
        recyclerView = (RecyclerView) myView.findViewById(R.id.recyclerviewid);
       Notice = (TextView) myView.findViewById(R.id.notice);
       // The URL is the value under mainpath, then the PHP endpoint, then the value under uid as
       // the userid query parameter. Both values are read through WelcomeActivity.sh.
       CurrentCheckoutUrl =  WelcomeActivity.sh.getString("mainpath", null) + "CurrentCheckoutsApi.php?userid=" + WelcomeActivity.sh.getString("uid", null);
       CheckOut(CurrentCheckoutUrl);

        return myView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Shows the selected entry as a long toast. The cast requires the adapter's items to be
        // Strings.
        String text = (String) adapterView.getItemAtPosition(i);
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Builds and queues one GET request for a JSON array at urlfine. Volley runs the listeners
     * later on the main thread, so this method returns at once.
     */
    private void CheckOut(final String urlfine){
        request = new JsonArrayRequest(urlfine, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

            // An empty array means there are no checkouts. The notice replaces the list, and the
            // dialog is closed in the else branch because setuprecyclerview is not reached.
            if(response.length() >0) {
                Notice.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            String str = new String();
            for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);

                CurrentCheckOutInfo C = new CurrentCheckOutInfo();
                // Every field follows one pattern. A missing or JSON-null key becomes an empty
                // string; otherwise the value gets a label in front, so {"title":"Dune"} is stored
                // as "Title: Dune".
                if(jsonObject.isNull("title")){
                    C.setTitle("");
                }
                else
                C.setTitle("Title: " + jsonObject.getString("title"));
                if(jsonObject.isNull("author")){
                    C.setAuthor("");
                }
                else
                C.setAuthor("Author: " + jsonObject.getString("author"));
                if(jsonObject.isNull("issuedate")){
                    C.setIssueDate("");
                }
                else {
                    // Both dates pass through DateConverter. A value that fails to parse yields
                    // only the label followed by nothing, such as "Issue Date: ".
                    str =  DateConverter(jsonObject.getString("issuedate"));
                    C.setIssueDate("Issue Date: " + str);
                }
                if(jsonObject.isNull("date_due")){
                    C.setDueDate("");
                }
                else {
                    str = DateConverter(jsonObject.getString("date_due"));
                    C.setDueDate("Due Date: " + str);
                }
                if(jsonObject.isNull("biblionumber")){
                    C.setBiblionumber("");
                }
                else
                C.setBiblionumber("Biblio Number: " + jsonObject.getString("biblionumber"));
                if(jsonObject.isNull("isbn")){
                    C.setIsbn("");
                }
                else
                    C.setIsbn("Isbn: " + jsonObject.getString("isbn"));
                if(jsonObject.isNull("volume")){
                    C.setVolume("");
                }
                else
                    C.setVolume("Volume: " + jsonObject.getString("volume"));
                if(jsonObject.isNull("itemtype")){
                    C.setItemtype("");
                }
                else
                    C.setItemtype("Item Type: " + jsonObject.getString("itemtype"));
                if(jsonObject.isNull("publishercode")){
                    C.setPublishercode("");
                }
                else
                    C.setPublishercode("Publisher Code: " + jsonObject.getString("publishercode"));
                if(jsonObject.isNull("publicationyear")){
                    C.setPublicationyear("");
                }
                else
                    C.setPublicationyear("Publication Year: " + jsonObject.getString("publicationyear"));
                if(jsonObject.isNull("editionstatement")){
                    C.setEditionstatement("");
                }
                else
                    C.setEditionstatement("Edition Statement: " + jsonObject.getString("editionstatement"));
                if(jsonObject.isNull("pages")){
                    C.setPage("");
                }
                else
                    C.setPage("Pages: " + jsonObject.getString("pages"));
                if(jsonObject.isNull("barcode")){
                    C.setBarcode("");
                }
                else
                    C.setBarcode("Barcode: " + jsonObject.getString("barcode"));
                if(jsonObject.isNull("branchname")){
                    C.setBranchname("");
                }
                else
                    C.setBranchname("Branch Name: " + jsonObject.getString("branchname"));
                // Unlike the other keys, image is read without a null check. If the key is
                // missing, getString throws, the catch below skips this element, and it never
                // reaches CCOI.
                C.setImage(jsonObject.getString("image"));
                CCOI.add(C);


            } catch (JSONException e) {
                // A malformed element is logged and skipped, and the loop goes on with the next
                // one.
                e.printStackTrace();

            }
        }
                // Setting up recyclerview
                setuprecyclerview(CCOI);
            }
            else
            {
                PD.dismiss();
                Notice.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Closed before the alert. A retry does not reopen it, so the resent request runs
                // without a loading dialog.
                PD.dismiss();

                final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resends using the URL stored in the field and the same queue.
                        CheckOut(CurrentCheckoutUrl);

                    }
                };
                // Only timeouts and missing connections get a retry alert. Any other error, such
                // as a server error, is just printed and the screen stays as it is.
                if (volleyError instanceof TimeoutError) {
                    Alerts.timeoutErrorAlert(getActivity(), retryListener);
                } else if (volleyError instanceof NoConnectionError) {
                    Alerts.internetConnectionErrorAlert(getActivity(), retryListener);
                }
                System.out.println("Response Error: " + volleyError);
            }
        });

        // 5000 ms initial timeout, one retry and the default backoff multiplier of 1. The retry's
        // timeout grows to 10000 ms, so an unanswered request reaches the error listener after
        // about 15 s.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the fragment lets onDestroy cancel every request this fragment queued with
        // one cancelAll call.
        request.setTag(this);
        // The queue is created on the first call and reused by retries. onDestroy relies on it
        // existing once this method has run.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }
    /**
     * Drops the answers still to come, which would reach a screen no longer shown, and ends the
     * queue's threads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }

    /**
     * Attaches a new adapter and a vertical linear layout manager, then closes the loading dialog
     * as the last step of the success path.
     */
    private void setuprecyclerview(List<CurrentCheckOutInfo> ccoi) {
        currentcheckoutsviews adapter = new currentcheckoutsviews(getActivity(),ccoi);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        PD.dismiss();
    }

    /**
     * Reformats a server timestamp from yyyy-MM-dd HH:mm:ss to dd-MM-yyyy hh.mm aa. For example,
     * hour 14 with minute 30 becomes 02.30 with a PM marker taken from the default locale. On a
     * ParseException it logs the error and returns the empty string it started with.
     */
    private String DateConverter(String x) {

        String Dateresult = new String();
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            date = inFormat.parse(x);
            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MM-yyyy hh.mm aa");
            Dateresult = outFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Dateresult;

    }
}
