/*
 * Fragment that shows the user's outstanding fine or credit and lets the user start a payment. On
 * view creation it queues two Volley requests on one queue. FineInfo fills a one-column list and
 * calls setEnabled(true) on the pay button only for a positive fine with a non-empty payment mode.
 * UserInfo stores the card number, name, email and phone that the pay button forwards. The report
 * flag marks a failed fine request, so a retry chosen in UserInfo's alert resends it too. Tapping
 * pay with complete details starts PayFine with those values and the formatted amount, then
 * finishes the host activity.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fine extends Fragment {

    View myView;
    ListView listView ;
    private JsonArrayRequest request;
    private RequestQueue requestQueue;
    String FineUrl;
    ListAdapter adapter;
    String InfoUrl;
    ProgressDialog PD;
    TextView notice;
    /**
     * Set only by the UserInfo response. Until it arrives they are null, and the pay button shows
     * the missing-details notice.
     */
    String Cardnumber, Name, Email, Mobile;
    /**
     * The amount text from the last nonzero FineInfo entry, with two decimals. It is null until
     * such an entry has been parsed.
     */
    String amnt;
    /**
     * Set to 1 when the fine request fails. Choosing retry in UserInfo's alert sets it back to 0.
     */
    int report = 0;


    Button butttonpay;
    public Fine() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        PD = new ProgressDialog(getActivity());
        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        PD.show();

        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.fragment_fine, container, false);

        FineUrl = WelcomeActivity.sh.getString("mainpath",null) +   "FineApi.php?userid="+ WelcomeActivity.sh.getString("uid",null);

        System.out.println("FINE URL IS.............: " + FineUrl );
        // Queued before listView is looked up. This is harmless because the response listener runs
        // later on the main thread, after onCreateView has returned.
        FineInfo(FineUrl);

        InfoUrl = WelcomeActivity.sh.getString("mainpath",null) +   "InfoApi.php?userid="+ WelcomeActivity.sh.getString("uid",null);

        // Queued right after the fine request on the same queue, so the two may complete in either
        // order.
        UserInfo(InfoUrl);

        listView=(ListView)myView.findViewById(R.id.fine);

        butttonpay = (Button)  myView.findViewById(R.id.pay);
        notice = (TextView) myView.findViewById(R.id.textView2);
        notice.setVisibility(View.INVISIBLE);

        butttonpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four details must be non-null and non-empty. A server null for email or
                // phone was stored as an empty string, so it also lands in the notice branch.
                if(Cardnumber != null && Name != null && Email != null && Mobile != null
                        && !Cardnumber.isEmpty() && Cardnumber != "" && !Name.isEmpty() && Name != "" && !Email.isEmpty() && Email != "" && !Mobile.isEmpty() && Mobile != "") {
                    Intent intent = new Intent(getActivity(), PayFine.class);
                    intent.putExtra("cardnumber", Cardnumber);
                    intent.putExtra("name", Name);
                    intent.putExtra("email", Email);
                    intent.putExtra("mobile", Mobile);
                    // The formatted amount, for example "7.50", is passed as a String extra.
                    intent.putExtra("amount", amnt);
                    startActivity(intent);
                    // Finishing the host activity means going back from PayFine does not return to
                    // this screen.
                    getActivity().finish();
                }else
                {
                    notice.setText("Something is missing!\nPlease check CardNumber , Name , Email ID , Primary Contact Number");
                    notice.setVisibility(View.VISIBLE);
                }
            }
        });

        return myView;
    }

    @Override
    public void onResume() {
        // Refetches the fine each time the fragment resumes. On first display this adds a second
        // fine request to the one from onCreateView.
        super.onResume();

        FineInfo(FineUrl);
    }

    /**
     * Each array element becomes one row keyed amountoutstanding. The branch taken also sets the
     * pay button state and the notice.
     */
    private void FineInfo(final String urlfine){

        request = new JsonArrayRequest(urlfine, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                         // A missing, null or zero amount reads as no fines and disables payment.
                         if(jsonObject.isNull("amountoutstanding")){
                                hashMap.put("amountoutstanding","You have no outstanding fines");
                                butttonpay.setEnabled(false);
                            }
                            else if(Float.parseFloat(jsonObject.getString("amountoutstanding"))==0)
                            {
                                hashMap.put("amountoutstanding","You have no outstanding fines");
                                butttonpay.setEnabled(false);
                            }
                            else if(Float.parseFloat(jsonObject.getString("amountoutstanding"))<0)
                            {
                                // A negative amount is a credit. Its absolute value is shown with
                                // two decimals, so -12.5 becomes "Your Credit Amount: 12.50", and
                                // payment stays disabled. This local shadows the field, which is
                                // why Fine.this.amnt is used.
                                float amnt = Float.parseFloat(jsonObject.getString("amountoutstanding"));
                                DecimalFormat df = new DecimalFormat("#0.00");
                                Fine.this.amnt = df.format(Math.abs(amnt));
                                hashMap.put("amountoutstanding","Your Credit Amount: " + Fine.this.amnt);
                                butttonpay.setEnabled(false);
                            }
                            else {
                                 // A positive amount such as 7.5 is stored as "7.50".
                                 // DecimalFormat rounds half-even to two places.
                                 float amnt = Float.parseFloat(jsonObject.getString("amountoutstanding"));
                                 DecimalFormat df = new DecimalFormat("#0.00");
                                 Fine.this.amnt = df.format(amnt);
                                hashMap.put("amountoutstanding","Your Fine Amount: " + Fine.this.amnt);
                                // An empty paymentmode value disables the button and shows a
                                // notice that payment is unavailable. Otherwise the notice is
                                // cleared and payment is enabled.
                                if(WelcomeActivity.sh.getString("paymentmode",null).isEmpty()){
                                    butttonpay.setEnabled(false);
                                    notice.setText("Sorry! Payment facility is not available");
                                    notice.setVisibility(View.VISIBLE);
                                }
                                else {
                                    butttonpay.setEnabled(true);
                                    notice.setText("");
                                    notice.setVisibility(View.INVISIBLE);
                                }
                            }

                        // Added in every branch, so each element yields a row unless a
                        // JSONException skips it. With several elements, the button state and amnt
                        // reflect the last one.
                        arrayList.add(hashMap);
                        } catch (JSONException e) {
                        e.printStackTrace();
                        }
                    }

                    // Maps the amountoutstanding value of each row to the list_ao view in
                    // list_item_fine.
                    adapter = new SimpleAdapter(
                            getActivity(), arrayList,
                            R.layout.list_item_fine, new String[]{"amountoutstanding"},
                            new int[]{R.id.list_ao});
                    listView.setAdapter(adapter);
                    PD.dismiss();
                }

            }, new Response.ErrorListener() {

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Sets only the flag and shows a toast, with no retry alert. The fine is fetched again by
        // onResume or by a retry chosen in UserInfo's alert.
        report = 1;
        PD.dismiss();
        Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();

    }
});

        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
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

    private void UserInfo(final String urlinfo) {

        // Overwrites the request field, but the fine request is already queued. onDestroy cancels
        // by tag, not through this field.
        request = new JsonArrayRequest(urlinfo, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // Always reads element 0, so only the first object matters. Extra elements
                        // just repeat the same assignments.
                        JSONObject jsonObject = response.getJSONObject(0);
                        // cardnumber and firstname are read without null checks. If either key is
                        // missing, getString throws and the catch leaves the remaining details
                        // unchanged.
                        Cardnumber = jsonObject.getString("cardnumber");
                        Name = jsonObject.getString("firstname");
                        if (jsonObject.isNull("email")) {
                            Email = "";
                        } else
                            Email = jsonObject.getString("email");
                        if (jsonObject.isNull("phone")) {
                            Mobile = "";
                        } else
                            Mobile = jsonObject.getString("phone");

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                final DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the fine request had failed too, one retry resends both requests. In
                        // either case report returns to 0.
                        if (report == 1) {
                            FineInfo(FineUrl);
                            UserInfo(InfoUrl);
                            report = 0;
                        } else {
                            UserInfo(InfoUrl);
                            report = 0;
                        }
                    }
                };
                // As in the fine screen's pattern, only timeouts and missing connections raise a
                // retry alert. Other errors are only printed.
                if (volleyError instanceof TimeoutError) {
                    Alerts.timeoutErrorAlert(getActivity(), retryListener);
                } else if (volleyError instanceof NoConnectionError) {
                    Alerts.internetConnectionErrorAlert(getActivity(), retryListener);
                }
                System.out.println("Response Error: " + volleyError);
            }
        });

        // Same policy as the fine request: 5000 ms timeout, one retry and the default backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);

    }

}
