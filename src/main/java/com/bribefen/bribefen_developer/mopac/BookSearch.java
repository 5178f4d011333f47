/*
 * Runs a paged catalog search. The user picks a field from the spinner, types a key and starts the
 * search from the keyboard or the search button. Each search sends two Volley requests to the
 * server path stored under "mainpath": one to BookCountApi.php for the total hit count, which sets
 * the page count and the next button's visibility, and one to BookApi.php for a page of records.
 * Those records become Anime objects, are appended to lstAnime and are shown through a fresh
 * BookSearchViewAdapter. The paging fields StartVal, nxtcount, TotalItem and page are shared by
 * the listeners and callbacks; a new search resets them and the next button advances them.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookSearch extends Fragment implements AdapterView.OnItemSelectedListener {
    TextView Notice;
    ProgressDialog PD;
    ProgressBar PB;
    /**
     * Accumulates records across the pages of the current search. It is cleared only when a new
     * search starts, so each next click appends to it.
     */
    private List<Anime> lstAnime;
    Spinner spinner;
    ArrayAdapter dataAdapter;
    LinearLayoutManager manager;
    ImageButton prevbutton,search;
    ImageButton nextbutton;
    /**
     * Offset of the first record requested. It grows by NoOfItem on each next click: 0, 15, 30 and
     * so on.
     */
    int StartVal = 0;
    /**
     * Number of pages fetched so far in the current search, starting at 1.
     */
    int nxtcount = 1;
    /**
     * Total hits reported by the count request. It stays 0 after a reset until that request
     * answers.
     */
    int TotalItem = 0;
    /**
     * Number of pages, computed by PageCount from TotalItem and NoOfItem.
     */
    int page = 1;
    /**
     * Page size, sent to the server as the item parameter and added to StartVal on each next
     * click.
     */
    int NoOfItem = 15;
    Boolean isScrolling = false;
    int ScrolledoutItem, currentItem, TotalItemEnlisted;
    int errorColor;
    EditText searchKey;
    View myView;
    /**
     * Label of the current spinner choice, set by onItemSelected. SEARCHACTION picks the API
     * parameter name from it.
     */
    String item;

    private RequestQueue requestQueue;
    /**
     * Holds whichever request was built last. Both request methods overwrite it just before
     * queueing, so it has no lasting meaning.
     */
    private JsonArrayRequest request;
    private RecyclerView recyclerView;

    /**
     * Reacts only to the keyboard's search action and resets paging the same way the search button
     * does, but leaves the keyboard open. Returning false lets the system also carry out its
     * default handling of the action.
     */
    private TextView.OnEditorActionListener editorActionListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if(i == EditorInfo.IME_ACTION_SEARCH){
                nextbutton.setVisibility(View.INVISIBLE);
                lstAnime.clear();
                StartVal = 0;
                TotalItem = 0;
                page = 1;
                nxtcount = 1;
                SEARCHACTION(StartVal,NoOfItem);
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_book_search, container, false);
        PD = new ProgressDialog(getActivity());
        PD.setTitle("Please Wait");
        PD.setMessage("Loading...");
        spinner = (Spinner) myView.findViewById(R.id.spinner);
        searchKey = (EditText) myView.findViewById(R.id.searchkey);
        PB=(ProgressBar)myView.findViewById(R.id.pb);
        nextbutton = (ImageButton)myView.findViewById(R.id.nextbutton);
        search = (ImageButton)myView.findViewById(R.id.searchbutton);
        // Hidden until a count response shows that further pages exist.
        nextbutton.setVisibility(View.GONE);

        manager = new LinearLayoutManager(getActivity());

        // SEARCHACTION matches these labels with contains, so renaming one here means changing its
        // branch there as well.
        List<String> categories = new ArrayList<>();
        categories.add("Library catalog");
        categories.add("Title");
        categories.add("Author");
        categories.add("ISBN");
        categories.add("Call No");
        categories.add("Subject");
        categories.add("Barcode");
        dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categories);
        spinner.setAdapter(dataAdapter);
        // A spinner reports its initial selection after layout, so item becomes "Library catalog"
        // through onItemSelected before a search can be started.
        spinner.setOnItemSelectedListener(this);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);



        //Initialize List
        lstAnime = new ArrayList<>();
        recyclerView = (RecyclerView)myView.findViewById(R.id.recyclerviewid);
        Notice = (TextView) myView.findViewById(R.id.notice);
        searchKey.setOnEditorActionListener(editorActionListener);


        // Uses ContextCompat.getColor on API 23 and up and the older Resources.getColor below
        // that. Both resolve the same color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorColor = ContextCompat.getColor(getActivity(), R.color.errorsColor);
        } else {
            errorColor = getResources().getColor(R.color.errorsColor);
        }


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets paging so the new search starts at offset 0 and page 1 with an empty
                // list.
                nextbutton.setVisibility(View.INVISIBLE);
                lstAnime.clear();
                StartVal = 0;
                TotalItem = 0;
                page = 1;
                nxtcount = 1;
                SEARCHACTION(StartVal,NoOfItem);
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard once the search has been started.
                imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
            }
        });


        //search keyword error handling
        searchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears any error shown on the field as soon as it holds a non-blank character.
                if(searchKey.getText().toString().trim().length() > 0){
                    searchKey.setError(null);

                }
            }
        });
        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances one page. With NoOfItem 15, a second click after a fresh search makes
                // nxtcount 3 and StartVal 30. lstAnime is not cleared, so the new records are
                // added after the earlier ones.
                nxtcount = nxtcount + 1;
                StartVal = StartVal + NoOfItem;
                SEARCHACTION(StartVal,NoOfItem);
            }
        });




        return myView;
    }

    /**
     * Shows the next button only while fewer pages have been fetched than exist. Example:
     * TotalItem 40 gives page 3. After the first fetch, nxtcount 1 is below 3, so the button
     * shows; after two clicks, nxtcount 3 hides it. A zero count always hides it.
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

    //==========================================SEARCH ACTION==============================================
    private void SEARCHACTION(int StartVal, int NoOfItem) {
        // Dispatches on the spinner label. Each valid branch shows the progress dialog and queues
        // both the count request and the page request with the same key and field. The parameters
        // hide the fields of the same names. The emptiness check is on the raw text, so a key of
        // only spaces is still sent.
        if (!searchKey.getText().toString().equals("")) {
            if (item.contains("Library catalog")) {
                PD.show();
                ItemCount(searchKey.getText().toString(), "librarycatalog");
                jsonrequest(searchKey.getText().toString(), "librarycatalog", StartVal, NoOfItem);

            } else if (item.contains("Title")) {
                PD.show();
                ItemCount(searchKey.getText().toString(), "title");
                jsonrequest(searchKey.getText().toString(), "title", StartVal, NoOfItem);

            } else if (item.contains("Author")) {
                PD.show();
                ItemCount(searchKey.getText().toString(), "author");
                jsonrequest(searchKey.getText().toString(), "author", StartVal, NoOfItem);

            }else if (item.contains("Call No")) {
                PD.show();
                ItemCount(searchKey.getText().toString(), "callno");
                jsonrequest(searchKey.getText().toString(), "callno", StartVal, NoOfItem);

            }else if (item.contains("Subject")) {
                PD.show();
                ItemCount(searchKey.getText().toString(), "subject");
                jsonrequest(searchKey.getText().toString(), "subject", StartVal, NoOfItem);

            }else if (item.contains("Barcode")) {
                PD.show();
                ItemCount(searchKey.getText().toString(), "barcode");
                jsonrequest(searchKey.getText().toString(), "barcode", StartVal, NoOfItem);

            }  else if (item.contains("ISBN")) {
                // An ISBN key must be digits only. "9780140" is sent, while "978-0140" shows
                // "Invalid Input" without any request.
                if (searchKey.getText().toString().matches("[0-9]+")) {
                    PD.show();
                    ItemCount(searchKey.getText().toString(), "isbns");
                    jsonrequest(searchKey.getText().toString(), "isbns", StartVal, NoOfItem);
                } else {

                    PD.dismiss();
                    Toast.makeText(getActivity(), "Invalid Input", Toast.LENGTH_LONG).show();
                }
            } else {
                PD.dismiss();
                Toast.makeText(getActivity(), "Invalid Input", Toast.LENGTH_LONG).show();
            }
        }else{
            final String errors="Search Tab Should not be Empty";
            ForegroundColorSpan fgcspan=new ForegroundColorSpan(errorColor);
            SpannableStringBuilder ssbuilder=new SpannableStringBuilder(errors);
            ssbuilder.setSpan(fgcspan,0,errors.length(),0);
            // For an empty key only this toast is shown, and no request is sent.
            Toast.makeText(getActivity(), "Search field can't be empty!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Changing the field clears the key and sets the hint, for example "Enter Author". The
        // list and paging state stay as they were until the next search starts.
        searchKey.setText("");
        item = adapterView.getItemAtPosition(i).toString();
        searchKey.setHint("Enter " + item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }



     /**
      * Asks the server how many hits the key has in the chosen field. Uri.encode percent-encodes
      * the key so spaces or & cannot break the query string. The response is read as an array, and
      * the last object's ITEM_NUMBER wins. This request keeps Volley's default retry policy,
      * unlike jsonrequest.
      */
     private void ItemCount(String GetValue, String Action) {
        GetValue = WelcomeActivity.sh.getString("mainpath",null)+"BookCountApi.php?"+Action+"="+Uri.encode(GetValue);
        request = new JsonArrayRequest(GetValue, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Both branches give TotalItem the parsed value, so a zero count simply
                        // leaves it at 0.
                        int ItemNo=Integer.parseInt(jsonObject.getString("ITEM_NUMBER"));
                        if(ItemNo==0){
                            TotalItem = 0;
                        }else{
                            TotalItem = Integer.parseInt(jsonObject.getString("ITEM_NUMBER"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Page count and button visibility are updated here because TotalItem is known
                // only when this response arrives. Volley may deliver it before or after the page
                // response.
                PageCount();
                showMoreButton();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error's text in a toast. The dialog is dismissed here as well as on
                // the page request's paths.
                PD.dismiss();
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // The tag lets onDestroy cancel this request together with every other request from this
        // fragment.
        request.setTag(this);
        // The queue is created on first use and shared by both request methods.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    private void PageCount(){
        // Ceiling division. With 15 per page, 30 hits give 2 pages, 31 give 3, and 0 gives 0.
        if (TotalItem%NoOfItem ==0){
            page = TotalItem /NoOfItem;
        }else{
            page =(TotalItem /NoOfItem)+1;
        }
    }

    private void jsonrequest(String GetValue, String Action, int StartVal, int NoOfItem) {
        // Requests NoOfItem records starting at StartVal, for example
        // BookApi.php?title=...&sv=15&item=15 for the second page.
        GetValue = WelcomeActivity.sh.getString("mainpath",null)+"BookApi.php?"+Action+"="+Uri.encode(GetValue)+"&sv="+StartVal+"&item="+NoOfItem;
        request = new JsonArrayRequest(GetValue, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An empty array shows the notice, hides the list and dismisses the dialog itself,
                // since setuprecyclerview is not reached on that path.
                if (response.length() > 0) {
                    Notice.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Each JSON null becomes "" and each present value gets a display label. This
                    // keeps every label string non-null, so empty ones can be skipped when shown.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            Anime anime = new Anime();

                            if(jsonObject.isNull("title")){
                                anime.setTitle("");
                            }else{
                                anime.setTitle("Title: "+ jsonObject.getString("title"));
                            }

                            if(jsonObject.isNull("author")){
                                anime.setAuthor("");
                            }else{
                                anime.setAuthor("Author: "+ jsonObject.getString("author"));
                            }

                            if(jsonObject.isNull("isbn")){
                                anime.setIsbn("");
                            }else{
                                anime.setIsbn("Isbn: "+ jsonObject.getString("isbn"));
                            }
                            if(jsonObject.isNull("biblionumber")){
                                anime.setBiblionumber("");
                            }else{
                                anime.setBiblionumber("Biblio Number: "+ jsonObject.getString("biblionumber"));
                                // Bnumber keeps the unlabelled number alongside the labelled
                                // biblionumber.
                                anime.setBnumber(jsonObject.getString("biblionumber"));
                            }
                            if(jsonObject.isNull("volume")){
                                anime.setVolume("");
                            }else{
                                anime.setVolume("Volume: "+ jsonObject.getString("volume"));
                            }
                            if(jsonObject.isNull("itemtype")){
                                anime.setItemtype("");
                            }else{
                                anime.setItemtype("Item Type: "+ jsonObject.getString("itemtype"));
                            }
                            // The itemCount key fills the barcode field and totalitemCount fills
                            // TotalItem, both as bracketed labels such as "Available Items [2]".
                            if(jsonObject.isNull("itemCount")){
                                anime.setBarcode("");
                            }else{
                                anime.setBarcode("Available Items ["+ jsonObject.getString("itemCount")+"]");
                            }
                            if(jsonObject.isNull("totalitemCount")){
                                anime.setTotalItem("");
                            }else{
                                anime.setTotalItem("Total Items ["+ jsonObject.getString("totalitemCount")+"]");
                            }
                            if(jsonObject.isNull("publishercode")){
                                anime.setPublishercode("");
                            }else{
                                anime.setPublishercode("Publisher code: "+ jsonObject.getString("publishercode"));
                            }
                            if(jsonObject.isNull("publicationyear")){
                                anime.setPublicationyear("");
                            }else{
                                anime.setPublicationyear("Publication Year: "+ jsonObject.getString("publicationyear"));
                            }
                            if(jsonObject.isNull("editionstatement")){
                                anime.setEditionstatement("");
                            }else{
                                anime.setEditionstatement("Edition Statement: "+ jsonObject.getString("editionstatement"));
                            }
                            if(jsonObject.isNull("page")){
                                anime.setPage("");
                            }else{
                                anime.setPage("Page: "+ jsonObject.getString("page"));
                            }
                            if(jsonObject.isNull("branchname")){
                                anime.setBranchname("");
                            }else{
                                anime.setBranchname("Branch Name: "+ jsonObject.getString("branchname"));
                            }
                            if(jsonObject.isNull("itemcallnumber")){
                                anime.setCallno("");
                            }else{
                                anime.setCallno("Call No: "+ jsonObject.getString("itemcallnumber"));
                            }

                            if(jsonObject.isNull("subject")){
                                anime.setSubject("");
                            }else{
                                anime.setSubject("Subject: "+ jsonObject.getString("subject"));
                            }



                            // Unlike the other keys, image is read without a null check. getString
                            // throws JSONException when the key is absent; the catch then drops
                            // this one record, and the loop goes on.
                            anime.setImage_url(jsonObject.getString("image"));

                            lstAnime.add(anime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter is rebuilt over the whole accumulated list each time, and this
                    // call also dismisses the progress dialog.
                    setuprecyclerview(lstAnime);
                }else{
                    PD.dismiss();
                    Notice.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PD.dismiss();

                DialogInterface.OnClickListener positiveReactionToAlert=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retry reruns the whole search at this request's offset. It therefore
                        // reads the current key and spinner choice and sends the count request
                        // again too.
                        SEARCHACTION(StartVal,NoOfItem);
                    }
                };

                // Only timeouts and lost connections get a dialog with a retry action; any other
                // error is only printed.
                if( error instanceof TimeoutError ){
                    Alerts.timeoutErrorAlert(getActivity(),positiveReactionToAlert);

                }
                else if( error instanceof NoConnectionError ){
                    Alerts.internetConnectionErrorAlert(getActivity(),positiveReactionToAlert);
                }
                System.out.println("Response Error: " + error);
            }
        });

        //Handling Timeout errors
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1,1.0f));
        // The retry policy set above waits 5000 ms and retries once with multiplier 1.0, so the
        // retry waits 10000 ms. The tag lets onDestroy cancel the request.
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
        if (requestQueue != null) {
            // Matches the tag that ItemCount and jsonrequest put on every request.
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
    }

    /**
     * Builds a new adapter over the given list and reuses the one layout manager. This is where a
     * non-empty page response dismisses the progress dialog.
     */
    private void setuprecyclerview(List<Anime> lstAnime) {
        BookSearchViewAdapter myadapter=new BookSearchViewAdapter(getActivity(),lstAnime);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(myadapter);
        PD.dismiss();
    }
}
