/*
 * Runs a two-step sign-in screen. A click on the login button or the keyboard's Done key on the
 * password field calls LOGIN, which requires a code, then GenerateCollege, AccessLogin and
 * jsonrequest, in that order. GenerateCollege fetches a JSON object, takes the entry keyed by the
 * typed code and commits its paths and settings through WelcomeActivity.editor. AccessLogin reads
 * mainpath back through WelcomeActivity.sh and builds the login URL, and jsonrequest sends it. A
 * successful reply stores the user and opens NavLogoutActivity. Both requests share one lazily
 * created Volley queue and the single PD dialog, which each ending branch dismisses.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
    /**
     * Set from the fields on each AccessLogin call; userid is stored raw on success, but the
     * password only in its URL-encoded form password_enc.
     */
    String userid,password,password_enc;
    Button login;
    private TextInputLayout uid,pass,code;
    private RequestQueue requestQueue;
    /**
     * Holds the most recent login request; it is replaced on every jsonrequest call.
     */
    private JsonArrayRequest request;
    /**
     * A new dialog is created on every LOGIN call, so the callbacks dismiss only the latest one.
     */
    ProgressDialog PD;

    /**
     * Returning false leaves the Done event unconsumed, so the default keyboard handling still
     * runs after LOGIN starts.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
            if (action == EditorInfo.IME_ACTION_DONE){

                LOGIN();
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        //textview to be referenced by the activity
        login=(Button) findViewById(R.id.login_button);


        //text input layout to be reffered and shown error in textinputlayout
        uid= (TextInputLayout) findViewById(R.id.userid);
        pass=(TextInputLayout) findViewById(R.id.password);
        code = (TextInputLayout) findViewById(R.id.collegecode);



        //setting onclicklisteners on views
        login.setOnClickListener(this);
        // Only the password field gets this listener, so Done on the other fields does not start a
        // login.
        pass.getEditText().setOnEditorActionListener(editorActionListener);
        //Textwatchers on input fields to let go of error if text is added
        code.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable editable) {

                // Whitespace-only text counts as empty here, so an error stays until a visible
                // character is typed.
                if(code.getEditText().getText().toString().trim().length()>0) {
                    code.getEditText().setError(null);
                }
            }
        });
        uid.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable editable) {

                if(uid.getEditText().getText().toString().trim().length()>0) {
                    uid.getEditText().setError(null);
                }
            }
        });
        pass.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(pass.getEditText().getText().toString().trim().length()>0) {
                    pass.getEditText().setError(null);
                }
            }
        });


    }

    //onclick event handler for certain views
    @Override
    public void onClick(View v) {

        // Every view using this listener runs LOGIN; the keyboard is then hidden using the clicked
        // view's window token.
        LOGIN();

        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The dialog is shown before validation, so the empty-code branch must dismiss it itself.
     */
    private void LOGIN() {

        PD = new ProgressDialog(this);
        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        PD.show();
        // isEmpty does not trim: a code of a single space passes, the lookup under key " " fails,
        // and the user sees Invalid Library Code.
        if(code.getEditText().getText().toString().isEmpty()){
            PD.dismiss();
            code.setError("This field Can't be empty");
        }
        else {
            GenerateCollege();
        }

    }








    /**
     * With a null body, Volley's JsonObjectRequest sends a GET to the URL stored in the string
     * resource.
     */
    private void GenerateCollege() {
        String url = getResources().getString(R.string.url);
        JsonObjectRequest requ = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String val = null;
                String ssLink = null;
                String seco = null;
                String payumoneyMid= null;
                String payumoneyMkey = null;
                String paymentmode = null;
                String titleLibreo = null;
                String  Purchasesug= null;
                String  DiscoverySearch = null;
                String Booking = null;

                String  SearchHistry= null;
                String EditPrsnlDetails = null;


                // values read before a failing key are kept, the rest stay null
                try {
                    // The typed code is used exactly as entered, untrimmed and case-sensitive, as
                    // the key into the response.
                    JSONObject sub = response.getJSONObject(code.getEditText().getText().toString());
                    val = sub.getString("main");
                    seco = sub.getString("sip");
                    payumoneyMid = sub.getString("payumoneymid");
                    payumoneyMkey = sub.getString("payumoneymkey");
                    paymentmode = sub.getString("paymentmode");
                    titleLibreo = sub.getString("Library");
                    ssLink = sub.getString("singlesearch");
                    Purchasesug = sub.getString("purchasesug");
                    DiscoverySearch = sub.getString("discoverysearch");
                    Booking = sub.getString("bookhold");
                    SearchHistry = sub.getString("searchistry");
                    EditPrsnlDetails = sub.getString("editpersonaldetails");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the main path decides validity; for example, if "sip" is absent, val is
                // set, every later value stays null, and those nulls are still stored.
                if(val==null || val.isEmpty() || (val == "") || val.equals("")){
                    PD.dismiss();
                    Toast.makeText(getApplicationContext(), "Invalid Library Code", Toast.LENGTH_LONG).show();
                    // A single-space message turns the field to its error state without visible
                    // error text.
                    code.setError(" ");
                }
                else{
                    WelcomeActivity.editor.putString("mainpath", val);
                    WelcomeActivity.editor.putString("sippath", seco);
                    WelcomeActivity.editor.putString("payumoneymid", payumoneyMid);
                    WelcomeActivity.editor.putString("payumoneymkey", payumoneyMkey);
                    WelcomeActivity.editor.putString("paymentmode", paymentmode);
                    WelcomeActivity.editor.putString("title",titleLibreo);
                    WelcomeActivity.editor.putString("ssLink",ssLink);
                    WelcomeActivity.editor.putString("purchasesug",Purchasesug);
                    WelcomeActivity.editor.putString("discoverysearch",DiscoverySearch);
                    WelcomeActivity.editor.putString("bookhold",Booking);
                    WelcomeActivity.editor.putString("searchistry", SearchHistry);
                    WelcomeActivity.editor.putString("edprsnldetails", EditPrsnlDetails);
                    // commit writes synchronously, so the mainpath just saved is in place when
                    // AccessLogin reads it.
                    WelcomeActivity.editor.commit();

                    AccessLogin();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        requ.setTag(this);
        // The queue is created on the first request and reused by jsonrequest, so onDestroy can
        // cancel both kinds of request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(requ);

    }


    //function to validate the inputs and build the login request url
    private void AccessLogin() {
        // Both values are encoded before validation; Java guarantees UTF-8 support, so the
        // RuntimeException branch is not expected to run.
        userid=uid.getEditText().getText().toString();
        password=pass.getEditText().getText().toString();
        String userid_enc;
        try {
            userid_enc = URLEncoder.encode(userid, "UTF-8");
            password_enc = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // For user id a b and password p&q, the query becomes userid=a+b&password=p%26q after
        // mainpath and LoginApi.php.
        String url=WelcomeActivity.sh.getString("mainpath",null)+"LoginApi.php?userid="+userid_enc+"&password="+password_enc;
        // With no usable network the dialog appears, and pressing its Ok button finishes the
        // activity.
        if(!isConnected(LoginActivity.this))
        {
            PD.dismiss();
            buildDialog(LoginActivity.this).show();
        }
        else
        {
            // The equals checks do not trim, so spaces count as filled. The three inner branches
            // cover each empty combination, and only the both-empty case also marks the code
            // field.
            if((uid.getEditText().getText().toString().equals(""))||(pass.getEditText().getText().toString().equals("")))
            {
                if((!uid.getEditText().getText().toString().equals("")&&(pass.getEditText().getText().toString().equals(""))))
                {
                    PD.dismiss();
                    pass.setError("This field can't be empty");
                    uid.setError(" ");
                }
                else if((uid.getEditText().getText().toString().equals(""))&&(!pass.getEditText().getText().toString().equals("")))
                {
                    PD.dismiss();
                    uid.setError("This field can't be empty");
                    pass.setError(" ");
                }
                else if((uid.getEditText().getText().toString().equals(""))&&(pass.getEditText().getText().toString().equals("")))
                {
                    PD.dismiss();
                    uid.setError("This field can't be empty");
                    pass.setError("This field can't be empty");
                    code.setError(" ");
                }
            }
            else
                jsonrequest(url);
        }
    }

    /**
     * Expects a JSON array whose first element carries a "message" string.
     */
    private void jsonrequest(String us) {
        request = new JsonArrayRequest(us, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String val=new String();
                // Every pass reads element 0, so val ends as that element's message. It stays an
                // empty string when the array is empty or when that element has no "message" key.
                for(int i=0;i<response.length();i++) {
                    JSONObject sub = null;
                    try {
                        sub = response.getJSONObject(0);
                        val=sub.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The match is exact and case-sensitive; any other text, even an empty one, is
                // shown as a short toast.
                if(val.equals("Login Success")) {
                    PD.dismiss();
                    WelcomeActivity.editor.putString("uid", userid);
                    WelcomeActivity.editor.putString("pass1", password_enc);
                    // The flag is stored as the string "true" and not as a boolean.
                    WelcomeActivity.editor.putString("loginTest", "true");
                    WelcomeActivity.editor.commit();
                    Intent i = new Intent(getApplicationContext(), NavLogoutActivity.class);
                    startActivity(i);
                    // Finishing removes this screen, so Back from the next screen does not return
                    // to the login form.
                    finish();
                }
                else{
                    PD.dismiss();
                    Toast.makeText(getApplicationContext(), val, Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
PD.dismiss();
                // The error is written to standard output as well as shown as a long toast.
                System.out.println("LOGIN ACTIVITY ERROR: "+error.toString());
                Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_LONG).show();
            }
        });
        // The activity is the tag, so requestQueue.cancelAll(this) in onDestroy reaches this
        // request.
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /** Drops the answers still to come, which would reach a closed screen, and ends the queue's threads. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
    }

    //function to detect back button on navbar and finish activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called first, and the key event still goes on to the default handler, whose
        // result is returned.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Returns true only when the active network is connected or connecting and the Wi-Fi or mobile
     * network is too; any other transport gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if ((activeNetwork != null) && activeNetwork.isConnectedOrConnecting())
        {
            final NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null) && mobileNetwork.isConnectedOrConnecting() || (wifiNetwork != null) && wifiNetwork.isConnectedOrConnecting()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Returns the builder without showing it, so the caller must call show; its Ok button finishes
     * this activity.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();

            }
        });

        return builder;
    }



}
