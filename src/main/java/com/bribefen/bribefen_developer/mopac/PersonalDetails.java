/*
 * Shows the signed-in patron's profile: onCreateView puts up a progress dialog and then fires two
 * Volley requests, one for the photo and one for the details, both built from the stored server
 * path and user id. The photo handler decodes a Base64 image into the ImageView. The details
 * handler fills a PatronInfo, sets the name and calls P_INFO, which adds a TextView row for each
 * non-empty field. Both requests share one lazily made queue and are tagged with the fragment so
 * onDestroy can cancel them. The report counter is raised by either failure and decides what the
 * retry dialog resends, and a button opens a web page for editing the details.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetails extends Fragment{

    View myView;
    private JsonArrayRequest request;
    private RequestQueue requestQueue;
    ImageView IV;
    TextView name,email,sex,mobile,cardnumber,address,city,phone,zipcode;
    TextView categorycode,borrowernumber,dateofbirth,country,state;
    Button editPD;
    /**
     * Shown on creation and dismissed by the photo handler, the details handler or the details
     * error handler, whichever runs.
     */
    ProgressDialog PD;
    /**
     * Rebuilt on every successful details reply and read afterwards by P_INFO.
     */
    PatronInfo patron;
    /**
     * Kept in fields so the retry dialog can resend the same addresses.
     */
    String ImageUrl,InfoUrl;
    /**
     * Counts failed requests since the last retry. The photo and details error handlers each add
     * one, and the retry listener reads the count and resets it to 0.
     */
    int report=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView=inflater.inflate(R.layout.fragment_personal_details,container,false);

        PD=new ProgressDialog(getActivity());
        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        // Shown before either request is queued, so the first reply to arrive can close it.
        PD.show();

        name=(TextView)myView.findViewById(R.id.name);
        IV=(ImageView)myView.findViewById(R.id.img);
        editPD=(Button)myView.findViewById(R.id.edetails);

        // The address is the stored 'mainpath' prefix plus the script and the stored 'uid'. If
        // either key is missing, getString returns null and the text "null" is joined into the
        // URL.
        ImageUrl=WelcomeActivity.sh.getString("mainpath", null) +"PatronImageApi.php?userid="+WelcomeActivity.sh.getString("uid", null);
        // The photo request is queued first, which also creates the shared queue that UserInfo
        // then reuses.
        UserImage(ImageUrl);
        InfoUrl=WelcomeActivity.sh.getString("mainpath", null) +"InfoApi.php?userid="+WelcomeActivity.sh.getString("uid", null);

        editPD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit-page address joins the stored 'edprsnldetails' base with the stored
                // user id and password as query parameters.
                String edpdurl=WelcomeActivity.sh.getString("edprsnldetails", null) +"&&userid="+WelcomeActivity.sh.getString("uid", null)+"&&password="+WelcomeActivity.sh.getString("pass1", null);
                Context c=myView.getContext();
                Intent i=new Intent(c,WebViewActivity.class);
                // The flag lets startActivity work from whatever context the view holds, including
                // one that is not an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("url",edpdurl);
                c.startActivity(i);
            }
        });


        // Queued after the button listener is set. Volley delivers the reply on the main thread
        // some time after the view is returned.
        UserInfo(InfoUrl);

        return myView;
    }

    /**
     * Requests the patron photo as a JSON array and shows it in IV. A failure only raises report,
     * leaving the details error dialog to offer the retry. The first try waits 5 s and the single
     * retry waits 10 s, because Volley adds timeout times multiplier (5000 + 5000 × 1.0).
     */
    private void UserImage(String url)
    {

        //creating volley request obj
        request=new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each element overwrites the image, so with several elements the last one is
                // shown. With an empty array nothing is set and the dialog stays up until the
                // details reply closes it.
                for (int j = 0; j < response.length(); j++) {
                    try {
                        JSONObject json = response.getJSONObject(j);
                        // A JSON null image falls back to the bundled default picture.
                        if (json.isNull("image"))
                       {
                            IV.setImageResource(R.drawable.pat);

                       }
                       else
                       {
                            byte[] decodedString = Base64.decode(json.getString("image"), Base64.DEFAULT);

                           // decodeByteArray returns null for bytes that are not a known image
                           // format, which leaves the view blank.
                           Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                           IV.setImageBitmap(bm);
                        }
                        PD.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } } },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No dialog is shown here. The count is read later by the details retry listener,
                // so a photo failure on its own is resent only if the details request fails too.
                report++;

                  }

        });
        //DefaultRetryPolicy(Retry Time. No of Chances[0 means No retry], Multiplication Factor)
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        //creating volley request queue
        request.setTag(this);
        // Created once and kept in the field, so the photo and details requests share one queue.
        // Both carry this fragment as their tag, which is what onDestroy cancels by.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Requests the profile record and turns it into a PatronInfo, putting a label before each
     * non-null value and storing an empty string for each null. It then shows the result, or on
     * failure closes the dialog and offers a retry. It uses the same 5 s timeout with one retry as
     * the photo request.
     */
    private void UserInfo(String url)
    {
        request=new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
              // A new PatronInfo is made for each reply, so fields from an earlier load never
              // carry over.
              patron=new PatronInfo();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(0);

                      // userid, firstname and surname are read without a null check. A missing key
                      // throws JSONException, which skips the rest of that pass's fields.
                      patron.setUserID(jsonObject.getString("userid"));
                      patron.setFirstName(jsonObject.getString("firstname"));
                      patron.setSurName(jsonObject.getString("surname"));
                        // The empty string stored for null is the marker P_INFO uses to drop a
                        // row.
                        if (jsonObject.isNull("categorycode"))
                        {
                          patron.setCategoryCode("");
                        }
                        else
                        {
                          patron.setCategoryCode("Category Code: "+jsonObject.getString("categorycode"));
                        }
                        if (jsonObject.isNull("borrowernumber"))
                        {
                          patron.setBorrowerNumber("");
                        }
                        else
                        {
                          patron.setBorrowerNumber("Borrower Numner: "+jsonObject.getString("borrowernumber"));
                        }
                        if (jsonObject.isNull("cardnumber"))
                        {
                          patron.setCardNumber("");
                        }
                        else
                        {
                          patron.setCardNumber("Card Number: "+jsonObject.getString("cardnumber"));
                        }
                        if (jsonObject.isNull("dateofbirth"))
                        {
                          patron.setDateOfBirth("");
                        }
                        else
                        {
                            // The server date comes as yyyy-MM-dd and is shown as dd-MM-yyyy.
                            String dob=DateConverter(jsonObject.getString("dateofbirth"));
                          patron.setDateOfBirth("Date Of Birth: "+dob);
                        }
                        if (jsonObject.isNull("sex"))
                        {
                          patron.setSex("");
                        }
                        else
                        {
                          patron.setSex("Sex: "+jsonObject.getString("sex"));
                        }
                        if (jsonObject.isNull("address"))
                        {
                          patron.setAddress("");
                        }
                        else
                        {
                          patron.setAddress("Address: "+jsonObject.getString("address"));
                        }
                        if (jsonObject.isNull("city"))
                        {
                          patron.setCity("");
                        }
                        else
                        {
                          patron.setCity("City: "+jsonObject.getString("city"));
                        }
                        if (jsonObject.isNull("state"))
                        {
                          patron.setState("");
                        }
                        else
                        {
                          patron.setState("State: "+jsonObject.getString("state"));
                        }
                        if (jsonObject.isNull("zipcode"))
                        {
                          patron.setZipcode("");
                        }
                        else
                        {
                          patron.setZipcode("Zipcode: "+jsonObject.getString("zipcode"));
                        }
                        if (jsonObject.isNull("country"))
                        {
                          patron.setCountry("");
                        }
                        else
                        {
                          patron.setCountry("Country: "+jsonObject.getString("country"));
                        }
                        if (jsonObject.isNull("email"))
                        {
                          patron.setEmail("");
                        }
                        else
                        {
                          patron.setEmail("Email ID: "+jsonObject.getString("email"));
                        }
                        if (jsonObject.isNull("phone"))
                        {
                          patron.setPhone("");
                        }
                        else
                        {
                          patron.setPhone("Contact Number: "+jsonObject.getString("phone"));
                        }
                        if (jsonObject.isNull("mobile"))
                        {
                          patron.setMobile("");
                        }
                        else
                        {
                          patron.setMobile("Mobile Number: "+jsonObject.getString("mobile"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The name goes in the fixed TextView, and every other field goes through P_INFO
                // as an added row.
                name.setText(patron.getFirstName()+" "+patron.getSurName());
                P_INFO();
                // Closes the dialog even if the photo reply has not arrived yet.
                PD.dismiss();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closed here too, so a failed load does not leave the loading dialog up behind
                // the alert.
                PD.dismiss();
                report = report + 1;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Worked case: if the photo fails (report 1) and then the details fail
                        // (report 2), both requests are resent. If only the details failed, report
                        // is 1 and only the details are resent. Either way report returns to 0 for
                        // the next round.
                        if (report == 2) {
                            UserImage(ImageUrl);
                            UserInfo(InfoUrl);
                            report = 0;
                        } else if (report == 1) {
                            UserInfo(InfoUrl);
                            report = 0;
                        }
                    }


                };

                // Timeouts and lost connections get an alert that carries the retry listener. Any
                // other error only shows a toast, so no retry is offered and report stays raised.
                if (error instanceof TimeoutError) {

                    Alerts.timeoutErrorAlert(getActivity(), listener);
                } else if (error instanceof NoConnectionError) {

                    Alerts.internetConnectionErrorAlert(getActivity(), listener);

                } else {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                }

                System.out.println("Response Error: " + error);
            }
        });
//DefaultRetryPolicy(Retry Time. No of Chances[0 means No retry], Multiplication Factor)
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        //creating volley request queue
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

    /**
     * Reparses a yyyy-MM-dd string as dd-MM-yyyy, so 1990-05-17 becomes 17-05-1990. Text that
     * fails to parse returns the empty string, leaving the label with no date after it.
     */
    private String DateConverter(String date)
    {
        String tempDate =new String();
        SimpleDateFormat requiredDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = requiredDate.parse(date);
            SimpleDateFormat formatedDate = new SimpleDateFormat("dd-MM-yyyy");
            tempDate = formatedDate.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tempDate;
    }
    /**
     * Turns the thirteen labelled PatronInfo values into rows in the R.id.pat layout, in fixed
     * order from category code to mobile number. Empty values become a single space so the loop
     * can leave them out.
     */
    private void P_INFO()
    {
       String[] pinfo = new String[13];
        if (patron.getCategoryCode().isEmpty())
        {
            pinfo[0]=" ";
        }
        else
        {
            pinfo[0]=patron.getCategoryCode();
        }
        if (patron.getBorrowerNumber().isEmpty())
        {
            pinfo[1]=" ";
        }
        else
        {
            pinfo[1]=patron.getBorrowerNumber();
        }
        if (patron.getCardNumber().isEmpty())
        {
            pinfo[2]=" ";
        }
        else
        {
            pinfo[2]=patron.getCardNumber();
        }
        if (patron.getDateOfBirth().isEmpty())
        {
            pinfo[3]=" ";
        }
        else
        {
            pinfo[3]=patron.getDateOfBirth();
        }
        if (patron.getSex().isEmpty())
        {
            pinfo[4]=" ";
        }
        else
        {
            pinfo[4]=patron.getSex();
        }
        if (patron.getAddress().isEmpty())
        {
            pinfo[5]=" ";
        }
        else
        {
            pinfo[5]=patron.getAddress();
        }
        if (patron.getCity().isEmpty())
        {
            pinfo[6]=" ";
        }
        else
        {
            pinfo[6]=patron.getCity();
        }
        if (patron.getState().isEmpty())
        {
            pinfo[7]=" ";
        }
        else
        {
            pinfo[7]=patron.getState();
        }
        if (patron.getZipcode().isEmpty())
        {
            pinfo[8]=" ";
        }
        else
        {
            pinfo[8]=patron.getZipcode();
        }
        if (patron.getCountry().isEmpty())
        {
            pinfo[9]=" ";
        }
        else
        {
            pinfo[9]=patron.getCountry();
        }
        if (patron.getEmail().isEmpty())
        {
            pinfo[10]=" ";
        }
        else
        {
            pinfo[10]=patron.getEmail();
        }
        if (patron.getPhone().isEmpty())
        {
            pinfo[11]=" ";
        }
        else
        {
            pinfo[11]=patron.getPhone();
        }
        if (patron.getMobile().isEmpty())
        {
            pinfo[12]=" ";
        }
        else
        {
            pinfo[12]=patron.getMobile();
        }
        LinearLayout linearLayout=(LinearLayout)myView.findViewById(R.id.pat);
        // Each slot gets a new TextView with fixed padding, 15 sp text and a grey colour, but only
        // non-blank slots are added.
        for(int i=0;i<pinfo.length;i++) {
            TextView rowTextView = new TextView(getActivity());

            // set some properties of rowTextView
            rowTextView.setPadding(10,8,10,8);

            rowTextView.setTextSize(15f);
            rowTextView.setTextColor(Color.rgb(85,83,83));

// add the textview to the linearlayout, skipping empty entries
            String Info= pinfo[i];
            // The comparison is by reference, so it skips only the " " literal stored above. A
            // blank string built any other way would still be shown.
            if (Info!=" ") {
                rowTextView.setText(Info);
                linearLayout.addView(rowTextView);
            }
        }


    }


}
