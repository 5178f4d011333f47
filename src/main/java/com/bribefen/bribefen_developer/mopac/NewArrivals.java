/*
 * Builds a screen with a horizontal strip of new arrivals, three auto-advancing image sliders, a
 * quick-link list and an optional search box. onCreateView shows a progress dialog and fires five
 * Volley JSON-array requests on one lazily created queue, each tagged with this fragment. Each
 * answer is parsed into its list field, and that list goes to a setup method that binds an adapter
 * or builds a slider. Failures only set a bit in report; the quick-link error handler then offers
 * a dialog that resends every marked request. Endpoints come from WelcomeActivity.sh, and the
 * search box and its button both open a webview fragment for the typed term.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArrivals extends Fragment
        implements AdapterView.OnItemSelectedListener
{

    /**
     * recyclerView holds the horizontal new-arrivals strip; recyclerViewq holds the quick links in
     * a vertical list.
     */
    RecyclerView recyclerView, recyclerViewq;
    /**
     * Created empty in onCreateView. Each successful answer appends its parsed entries and passes
     * the whole list to the matching setup method.
     */
    private List<NewArrivalsInfo> NAI;
    private List<rulesinfo> RI;
    private List<LibraryImagesInfo> LI;
    private List<LibraryCollectionInfo> LC;
    private List<quicklinkinfo> QL;
    Parcelable state;
    /**
     * Horizontal manager for the new-arrivals strip; the same instance is reattached each time
     * setuprecyclerview runs.
     */
    LinearLayoutManager layoutManager;
    View myView;

    EditText searchkey;
    ImageButton OSearch;
    TextView discovery;
    RelativeLayout rlsearch;

    /**
     * Offset and count sent as sv and item in the new-arrivals URL; with 0 and 25 the query ends
     * in sv=0&item=25.
     */
    int StartVal = 0;
    int nxtcount = 1;
    int TotalItem = 50;
    int page = 5;
    int NoOfItem = 25;
    int currentItem,TotalItemEnlisted,ScrolledoutItem;

    // For Slider
    private ViewPager mPager,mPager1,mPager2;
    /**
     * Each instance of this fragment has its own. The slider timers and page listeners read and
     * write them.
     */
    private int currentPage = 0,currentPage1 = 0,currentPage2 = 0;
    /**
     * Slide counts, set from the list size when each slider is built; a slider's timer wraps its
     * page back to 0 on reaching its count.
     */
    private int NUM_PAGES = 0,NUM_PAGES1= 0,NUM_PAGES2 = 0;
    /**
     * One timer per slider, each created by its init method and cancelled in onDestroyView.
     */
    private Timer swipeTimer, swipeTimer1, swipeTimer2;

    /**
     * Shown at view creation. It is dismissed once the new arrivals or quick links are bound, when
     * the quick links come back empty, or on a quick-link error.
     */
    ProgressDialog PD;

    /**
     * Shared by all five requests and made by whichever request is built first.
     */
    private RequestQueue requestQueue;
    /**
     * Overwritten by each request that is built; only the send that follows its own construction
     * uses it.
     */
    private JsonArrayRequest request;
    /**
     * Full endpoint URLs, kept so the retry dialog can resend the same requests.
     */
    String LibimageUrl,LibUrl,Lib_collection_Url,qicklink;

    /**
     * Failed requests, one bit each: new arrivals 16, slider images 8, rules 4, collections 2 and
     * quick links 1. The quick-link error dialog sends again those whose bit is set.
     */
    int report = 0;

    Boolean isScrolling = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching, since the framework adds the returned view to container
        // itself.
        myView = inflater.inflate(R.layout.fragment_new_arrivals, container, false);

        // For Loading Dialog
        PD = new ProgressDialog(getActivity());
        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        PD.show();

        recyclerView = (RecyclerView) myView.findViewById(R.id.recyclerView);
        recyclerViewq = (RecyclerView) myView.findViewById(R.id.recyclerViewql);

        discovery = (TextView) myView.findViewById(R.id.tvdiscovery);
        rlsearch = (RelativeLayout) myView.findViewById(R.id.layoutvisibility);

        // The search label and row show only when the stored discoverysearch value is exactly
        // "true"; any other value hides both.
        String d = WelcomeActivity.sh.getString("discoverysearch", null);


        if (d.equals("true"))
        {
            discovery.setVisibility(View.VISIBLE);
            rlsearch.setVisibility(View.VISIBLE);

        }
        else
        {
            discovery.setVisibility(View.GONE);
            rlsearch.setVisibility(View.GONE);
        }

        OSearch = (ImageButton) myView.findViewById(R.id.olink);
        searchkey = (EditText) myView.findViewById(R.id.skey);



        // The keyboard's search action runs the same lookup as the OSearch button.
        searchkey.setOnEditorActionListener(editorActionListener);

        NAI = new ArrayList<>();
        RI = new ArrayList<>();
        LI = new ArrayList<>();
        LC = new ArrayList<>();
        QL = new ArrayList<>();

        // Built once here and reused by every setuprecyclerview call.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // Requests go out in this order: new arrivals, slider images, rules, collections, quick
        // links.
        NewArrivalsDetails(StartVal, NoOfItem);

        // Each endpoint is the stored mainpath prefix plus a script name, kept in a field for
        // resends.
        LibimageUrl = WelcomeActivity.sh.getString("mainpath", null) + "LibraryImageApi.php";
        Lib_Image_s(LibimageUrl);

        LibUrl = WelcomeActivity.sh.getString("mainpath", null) + "LibraryRulesImageApi.php";
        Lib_Rules(LibUrl);

        Lib_collection_Url = WelcomeActivity.sh.getString("mainpath", null) + "LibraryCollectionsImageApi.php";
        Lib_Collection(Lib_collection_Url);

        qicklink = WelcomeActivity.sh.getString("mainpath", null) +"QuickLinkApi.php";
        qicklinkDetails(qicklink);

       searchkey.addTextChangedListener(new TextWatcher()
       {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });




        // Empty input only shows a toast; otherwise the keyboard is hidden before leaving this
        // screen.
        OSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (searchkey.getText().toString().isEmpty())
                {
                    Toast.makeText(getActivity(),"Search field can't be empty!",Toast.LENGTH_LONG).show();
                }
                else
                {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);

                    String a = searchkey.getText().toString();

                    // The typed term is encoded and appended to the stored ssLink prefix.
                    String weburl = WelcomeActivity.sh.getString("ssLink", null);
                    // For example, the term data mining is added as data%20mining, because
                    // Uri.encode escapes spaces and other reserved characters.
                    weburl = weburl + Uri.encode(a);

                    // The results replace whatever is in content_frame, and the transaction goes
                    // on the back stack so Back returns to this screen.
                    webview w = new webview(weburl);
                    FragmentTransaction ftt = getActivity().getFragmentManager().beginTransaction();
                    ftt.replace(R.id.content_frame, w);
                    ftt.addToBackStack(null);
                    ftt.commit();
                    // Cleared so the box is empty when the user comes back.
                    searchkey.setText("");
                }
            }
        });

        return myView;






    }

    // For Quick Link
    private void qicklinkDetails(String qicklink)
    {
        // This handler closes the progress dialog on every path: empty answers and errors dismiss
        // it here, and a non-empty list dismisses it in setuprecyclerviewql.
        request = new JsonArrayRequest(qicklink, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                // An empty array hides the list but keeps its space, since an INVISIBLE view still
                // takes part in layout.
                if (array.length() > 0)
                {

                    recyclerViewq.setVisibility(View.VISIBLE);
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject objects = array.getJSONObject(i);
                            quicklinkinfo quicklinkinfo = new quicklinkinfo();

                            // isNull is true for both a missing key and a JSON null, so either
                            // case becomes an empty string.
                            if(objects.isNull("name")){
                                quicklinkinfo.setName("");
                            }
                            else {
                                quicklinkinfo.setName(objects.getString("name"));
                            }

                            if(objects.isNull("link")){
                                quicklinkinfo.setLink("");
                            }
                            else {
                                quicklinkinfo.setLink(objects.getString("link"));
                            }

                            QL.add(quicklinkinfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    setuprecyclerviewql(QL);
                }
                else
                {
                    PD.dismiss();
                    recyclerViewq.setVisibility(View.INVISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only this error handler shows a dialog. The other four only set their bit in
                // report.
                PD.dismiss();
                report=report|1;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Sends again each request whose bit is set, whichever ones failed.
                        if((report & 16) != 0){
                            NewArrivalsDetails(StartVal, NoOfItem);
                        }
                        if((report & 8) != 0){
                            Lib_Image_s(LibimageUrl);
                        }
                        if((report & 4) != 0){
                            Lib_Rules(LibUrl);
                        }
                        if((report & 2) != 0){
                            Lib_Collection(Lib_collection_Url);
                        }
                        if((report & 1) != 0){
                            qicklinkDetails(NewArrivals.this.qicklink);
                        }
                        // Cleared after the resends so that any new failures set fresh bits.
                        report = 0;
                    }
                };
                // Only timeouts and lost connections show a dialog. Other errors are just marked
                // and printed.
                if (error instanceof TimeoutError)
                {
                    Alerts.timeoutErrorAlert(getActivity(),listener);
                }
                else if (error instanceof NoConnectionError)
                {
                    Alerts.internetConnectionErrorAlert(getActivity(), listener);
                }

                System.out.println("Response Error: "+error);
            }
        });

        // 5000 ms initial timeout with Volley's default retry count and backoff multiplier; all
        // five requests use this same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroyView cancel every outstanding request of this fragment in one
        // call.
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * The sliders' timers and the answers still to come belong to the view, which is gone: the
     * timers stop, the answers are dropped and the queue's threads end. A new view starts again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeTimer != null) swipeTimer.cancel();
        if (swipeTimer1 != null) swipeTimer1.cancel();
        if (swipeTimer2 != null) swipeTimer2.cancel();
        requestQueue.cancelAll(this);
        requestQueue.stop();
        requestQueue = null;
    }

    // Setting up recycle view for quicklink
    private void setuprecyclerviewql(List<quicklinkinfo> qList)
    {
        // Quick links use a vertical LinearLayoutManager, unlike the horizontal new-arrivals
        // strip.
        Quicklinkview quickAdapter = new Quicklinkview((FragmentActivity) getActivity(),qList);
        RecyclerView.LayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recyclerViewq.setLayoutManager(linearLayout);
        recyclerViewq.setAdapter(quickAdapter);
        // The dialog closes here even if the new arrivals are still loading.
        PD.dismiss();
    }


    /**
     * Does the same lookup as the OSearch button, but without hiding the keyboard.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Only the keyboard's search action is handled; other actions fall through.
            if(actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                if (searchkey.getText().toString().isEmpty())
                {
                    Toast.makeText(getActivity(),"Search field can't be empty!",Toast.LENGTH_LONG).show();
                }
                else
                {
                    String a = searchkey.getText().toString();

                    String weburl = WelcomeActivity.sh.getString("ssLink", null);
                    weburl = weburl + Uri.encode(a);

                    webview w = new webview(weburl);
                    FragmentTransaction ftt = getActivity().getFragmentManager().beginTransaction();
                    ftt.replace(R.id.content_frame, w);
                    ftt.addToBackStack(null);
                    ftt.commit();
                    searchkey.setText("");
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    };



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast assumes the adapter's items are strings; the chosen text is only shown in a
        // toast.
        String myCat = (String) parent.getItemAtPosition(position);
        Toast.makeText(getActivity(), myCat,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }





    // New arrival image from server

    private void NewArrivalsDetails(int sv,int i)
    {

        // With sv 0 and i 25 this requests NewArrivalsApi.php?sv=0&item=25 under mainpath.
        String app_url = WelcomeActivity.sh.getString("mainpath", null) +"NewArrivalsApi.php?sv="+sv+"&item="+i;
        System.out.println("JSON URL IN NA:..................."+app_url);
        request = new JsonArrayRequest(app_url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                for (int i = 0; i < array.length(); i++) {

                    try {
                        JSONObject objects = array.getJSONObject(i);
                        System.out.println("JSON OBJ IN NA:......................"+objects);
                        NewArrivalsInfo newArrivalsInfo = new NewArrivalsInfo();

                        // biblionumber falls back to an empty string, but image is read with
                        // getString, which throws for a missing key and so drops that entry.
                        if(objects.isNull("biblionumber")){
                            newArrivalsInfo.setBiblioNumber("");
                        }
                        else {
                            newArrivalsInfo.setBiblioNumber(objects.getString("biblionumber"));

                        }

                        newArrivalsInfo.setImage(objects.getString("image"));

                        NAI.add(newArrivalsInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }




                // Runs even when the array is empty, so the progress dialog is still dismissed in
                // that case.
                setuprecyclerview(NAI);

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Marked only. The user is told through the quick-link request's dialog.
                report=report|16;
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    // Setting up recycle view for new arrivals
    private void setuprecyclerview(List<NewArrivalsInfo> NAI)
    {

        // A new adapter over the whole list is attached on each call, the scroll state in state is
        // applied to the layout manager, and the dialog closes.
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), NAI);
        recyclerView.setAdapter(recyclerViewAdapter);
        layoutManager.onRestoreInstanceState(state);
        PD.dismiss();
    }

    //Library Image Slider
    private void Lib_Image_s(String libimUrl)
    {
        // Each entry's img becomes one slide; an entry without img is skipped.
        request = new JsonArrayRequest(libimUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                for (int i = 0; i < array.length(); i++)
                {
                    try {
                        JSONObject objects = array.getJSONObject(i);
                        LibraryImagesInfo libraryImage = new LibraryImagesInfo();
                        libraryImage.setImage(objects.getString("img"));

                        LI.add(libraryImage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The slider is built even from an empty list.
                init(LI);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                report=report|8;
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Sets up the first slider. Its timer keeps running until the view is destroyed.
     */
    private void init(List<LibraryImagesInfo> LibImg)
    {

        mPager = (ViewPager) myView.findViewById(R.id.pager);

        mPager.setAdapter(new SlidingImage_Adapter(getActivity(), LibImg));

        CirclePageIndicator indicator = (CirclePageIndicator)
                myView.findViewById(R.id.indicator);

        // The indicator takes the pager's page-change listener slot for itself, so page changes
        // are watched through setOnPageChangeListener on the indicator.
        indicator.setViewPager(mPager);

        // Density turns 5 dp into pixels, for example 10 px at density 2.0.
        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        // With 3 images the timer shows pages 0, 1 and 2, then finds currentPage equal to 3 and
        // starts again at 0; with no images, every tick resets to 0.
        NUM_PAGES = LibImg.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // The Timer runs on its own thread, so it only posts this runnable to a Handler made here
        // on the main thread, where Volley delivers answers; the pager is moved only there.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // Post-increment: the pager moves to currentPage, and the field then points at the
                // next page.
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First move after 5 s, then one every 5 s until the timer is cancelled.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 5000, 5000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage on the page just shown, including after a swipe by hand, so
                // the timer works from the page now on screen.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }




    //Library 1st Panel
    private void Lib_Rules(String libUrl)
    {
        // Each entry gives up to three rule texts, each empty when missing or null, and an img
        // that must be present or the entry is skipped.
        request = new JsonArrayRequest(libUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject objects = array.getJSONObject(i);
                        rulesinfo LibraryRI = new rulesinfo();


                        if(objects.isNull("rules1")){
                            LibraryRI.setRules1("");
                        }
                        else {
                            LibraryRI.setRules1(objects.getString("rules1"));
                        }

                        if(objects.isNull("rules2")){
                            LibraryRI.setRules2("");
                        }
                        else {
                            LibraryRI.setRules2(objects.getString("rules2"));
                        }

                        if(objects.isNull("rules3")){
                            LibraryRI.setRules3("");
                        }
                        else {
                            LibraryRI.setRules3(objects.getString("rules3"));
                        }

                        LibraryRI.setImage(objects.getString("img"));


                        RI.add(LibraryRI);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Builds the second slider from the full list.
                initlib(RI);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                report=report|4;
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Same slider setup as init, for the rules pager, with its own page counter, page count and
     * timer.
     */
    private void initlib(List<rulesinfo> LibraryRI) {

        mPager1 = (ViewPager) myView.findViewById(R.id.pager1);

        mPager1.setAdapter(new LibraryRules(getActivity(), LibraryRI));

        CirclePageIndicator indicator = (CirclePageIndicator)
                myView.findViewById(R.id.indicator1);

        indicator.setViewPager(mPager1);

        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        // NUM_PAGES1 and currentPage1 drive this slider's wrap-around exactly as in init; with 2
        // slides it shows pages 0, 1, 0, 1 and so on.
        NUM_PAGES1 = LibraryRI.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage1 == NUM_PAGES1) {
                    currentPage1 = 0;
                }
                mPager1.setCurrentItem(currentPage1++, true);
            }
        };
        // Its own 5 s timer, cancelled in onDestroyView with the others.
        swipeTimer1 = new Timer();
        swipeTimer1.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 5000, 5000);


        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Follows the page shown so the timer continues from a page reached by hand.
                currentPage1 = position;


            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });


    }

    //Library 2nd Panel
    private void Lib_Collection(String colUrl)
    {
        // Collection entries carry only an img; an entry without it is skipped.
        request = new JsonArrayRequest(colUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {

                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject objects = array.getJSONObject(i);
                        LibraryCollectionInfo libCollection = new LibraryCollectionInfo();
                        libCollection.setImage(objects.getString("img"));


                        LC.add(libCollection);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Builds the third slider from the full list.
                init2(LC);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                report = report|2;
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(this);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Third slider, built like init but with currentPage2, NUM_PAGES2 and swipeTimer2.
     */
    private void init2(List<LibraryCollectionInfo> LibraryCI) {

        mPager2 = (ViewPager) myView.findViewById(R.id.pager2);

        mPager2.setAdapter(new LibraryCollections(getActivity(), LibraryCI));

       CirclePageIndicator indicator = (CirclePageIndicator)
                myView.findViewById(R.id.indicator2);

        indicator.setViewPager(mPager2);

        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        NUM_PAGES2 = LibraryCI.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage2 == NUM_PAGES2) {
                    currentPage2 = 0;
                }
                mPager2.setCurrentItem(currentPage2++, true);
            }
        };
        swipeTimer2 = new Timer();
        swipeTimer2.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 5000, 5000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage2 on the page now shown.
                currentPage2 = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }











}
