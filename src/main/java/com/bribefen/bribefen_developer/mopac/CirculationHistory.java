/*
 * Pages through the circulation history of the user stored under "uid", NoOfItem records at a
 * time, into a RecyclerView. Each page runs two Volley requests. ItemCount fetches the total
 * record count, from which PageCount works out the page count and showMoreButton decides whether
 * the next button shows. CirculationHistoryDetails fetches the records from offset StartVal, turns
 * each into a CirculationHistoryInfo with labelled text, appends them to CHI and rebuilds the
 * adapter. A progress dialog is shown before each page and dismissed when the page is shown, comes
 * back empty or fails. Both requests are tagged with the fragment so onDestroy can cancel them.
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
import android.widget.ImageButton;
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

public class CirculationHistory extends Fragment {
    View myView;

    /**
     * Created on the first request and shared by both calls; onDestroy relies on it having been
     * created.
     */
    private RequestQueue requestQueue;
    private JsonArrayRequest request;

    /**
     * Shown on create and on each next tap, and dismissed by whichever callback ends the load.
     */
    ProgressDialog PD;
    /**
     * Offset of the first record requested. It grows by NoOfItem on each next tap, so the second
     * page starts at 15.
     */
    int StartVal = 0;
    /**
     * One-based count of pages loaded so far, compared with page to hide the next button on the
     * last page.
     */
    int nxtcount = 1;
    int TotalItem = 0;
    /**
     * Total page count, set by PageCount from TotalItem.
     */
    int page = 1;
    int NoOfItem = 15;

    ImageButton nextbutton;

    private RecyclerView recyclerView;
    /**
     * Grows across pages: each response is appended and the adapter is rebuilt over the whole
     * list, so earlier pages stay listed above later ones.
     */
    private List<CirculationHistoryInfo> CHI;

    TextView Notice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_circulation_history, container, false);

        PD = new ProgressDialog(getActivity());

        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        PD.show();


        recyclerView = (RecyclerView) myView.findViewById(R.id.recyclerviewid);

        nextbutton = (ImageButton) myView.findViewById(R.id.nextbutton);
        nextbutton.setVisibility(View.GONE);

        Notice = (TextView) myView.findViewById(R.id.notice);

        CHI  = new ArrayList<>();

        // Both requests are queued at once, and neither waits for the other.
        ItemCount();
        CirculationHistoryDetails(StartVal, NoOfItem);

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PD.show();
                nxtcount++;
                // The offset is advanced before fetching so that the request asks for the next
                // block.
                StartVal = StartVal + NoOfItem;
                ItemCount();
                CirculationHistoryDetails(StartVal, NoOfItem);
            }
        });

        return myView;

    }

    private void CirculationHistoryDetails(int SV, int Item) {
        // The server is asked for at most Item records starting at offset SV for this user.
        String url = WelcomeActivity.sh.getString("mainpath", null) + "CirculationHistoryApi.php?userid=" + WelcomeActivity.sh.getString("uid", null) + "&sv=" + SV + "&item=" + Item;
        System.out.println("CIRCULATION HISTORY URL..............: " + url);

        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // An empty array hides the list, shows the notice and returns before the adapter
                // is rebuilt.
                if(response.length() > 0) {
                    Notice.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else{
                    PD.dismiss();
                    Notice.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    return;
                }

                for (int i = 0; i < response.length(); i++) {

                    // A JSONException inside one record, such as a missing "image" key, skips only
                    // that record; the rest are still added.
                    try {

                        JSONObject obj = response.getJSONObject(i);

                        CirculationHistoryInfo L = new CirculationHistoryInfo();


                        // Null fields become empty text, and others get a label such as "Title: "
                        // so they can be shown as they are.
                        if (obj.isNull("title")) {
                            L.setTitle("");
                        } else {
                            L.setTitle("Title: " + obj.getString("title"));
                        }


                        if (obj.isNull("author")) {
                            L.setAuthor("");
                        } else {
                            L.setAuthor("Author: " + obj.getString("author"));
                        }


                        if (obj.isNull("isbn")) {
                            L.setIsbn("");
                        } else {
                            L.setIsbn("Isbn: " + obj.getString("isbn"));
                        }


                        if (obj.isNull("itemcallnumber")) {
                            L.setItemCallNo("");
                        } else {
                            L.setItemCallNo("Item Call Number: " + obj.getString("itemcallnumber"));
                        }



                        if (obj.isNull("barcode")) {
                            L.setBarcode("");
                        } else {
                            L.setBarcode("Barcode: " + obj.getString("barcode"));
                        }

                        if (obj.isNull("issuedate")) {
                            L.setIssueDate("");
                        } else {
                            L.setIssueDate("Issue Date: " + DateConverter(obj.getString("issuedate")));
                        }


                        if (obj.isNull("date_due")) {
                            L.setDueDate("");
                        } else {
                            L.setDueDate("Due Date: " + DateConverter(obj.getString("date_due")));
                        }



                        if (obj.isNull("returndate")) {
                            L.setReturnDate("");
                        } else {
                            L.setReturnDate("Return Date: " + DateConverter(obj.getString("returndate")));
                        }


                        // Availability depends only on whether the field is null: null means
                        // "Available", and any value means "Unavailable".
                        if (obj.isNull("availability")) {
                            L.setAvailability("Available");
                        } else {
                            L.setAvailability("Unavailable");
                        }



                        if (obj.isNull("branchname")) {
                            L.setBranchname("");
                        } else {
                            L.setBranchname("Branch Name: " + obj.getString("branchname"));
                        }


                        L.setImage(obj.getString("image"));




                        CHI.add(L);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }

                setuprecyclerview(CHI);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();

                // Retry repeats both requests for the same offset, so a failed page is fetched
                // again without moving on.
                DialogInterface.OnClickListener retryClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ItemCount();
                        CirculationHistoryDetails(StartVal, NoOfItem);

                    }
                };
                if (error instanceof TimeoutError) {
                    Alerts.timeoutErrorAlert(getActivity(), retryClick);
                }
                else if(error instanceof NoConnectionError) {
                    Alerts.internetConnectionErrorAlert(getActivity(), retryClick);
                }
                else {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }

                System.out.println("Response Error: " + error);
            }
        });

        // Each attempt waits up to 5 seconds and is retried once, with the default backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Reads the user's total record count. The page count and button state are updated only when
     * this answer arrives.
     */
    private void ItemCount() {
        String url = WelcomeActivity.sh.getString("mainpath", null) + "HistoryCountApi.php?userid=" + WelcomeActivity.sh.getString("uid", null);
        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // If the array holds more than one object, the last object's ITEM_NUMBER wins.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        if (Integer.parseInt(obj.getString("ITEM_NUMBER")) == 0) {
                            TotalItem = 0;
                        } else {
                            TotalItem = Integer.parseInt(obj.getString("ITEM_NUMBER"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // PageCount must run first, because showMoreButton compares nxtcount with the page
                // value it sets.
                PageCount();
                showMoreButton();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Unlike the records request, a failed count offers no retry, only a toast.
                PD.dismiss();
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }


    /**
     * Example: 31 records give page 3, so the button shows while nxtcount is 1 or 2 and hides at
     * 3. With no records it stays hidden.
     */
    private void showMoreButton() {


        if (TotalItem > 0) {
            if (nxtcount >= page) {
                nextbutton.setVisibility(View.INVISIBLE);
            } else {
                nextbutton.setVisibility(View.VISIBLE);
            }

        } else {
            nextbutton.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Rounds TotalItem / NoOfItem up: 30 records give 2 pages, 31 give 3, and 0 gives 0.
     */
    private void PageCount()
    {
        if (TotalItem%NoOfItem == 0) {
            page = (TotalItem/NoOfItem);
        }else{
            page = (TotalItem/NoOfItem)+1;
        }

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

    private void setuprecyclerview(List<CirculationHistoryInfo> datalist){

        circulationhistoryviews MyAdapter = new circulationhistoryviews(getActivity(),datalist);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(MyAdapter);

        PD.dismiss();
    }


    /**
     * Rewrites server timestamps from 24-hour "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy hh.mm aa", so a
     * time of 14:05:00 shows as 02.05 followed by the afternoon marker. If parsing fails, the
     * empty string is returned and the label stands alone.
     */
    private String DateConverter(String CDate){

        String INPUT_FORMAT =  "yyyy-MM-dd HH:mm:ss";
        String OUTPUT_FORMAT = "dd-MM-yyyy hh.mm aa";
        SimpleDateFormat ip = new SimpleDateFormat(INPUT_FORMAT);
        String OutDT = new String();

        Date date = null;
        try {
            date = ip.parse(CDate);
            OutDT = new SimpleDateFormat(OUTPUT_FORMAT).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return OutDT;

    }




}
