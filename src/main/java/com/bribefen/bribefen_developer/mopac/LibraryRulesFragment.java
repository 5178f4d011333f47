/*
 * Shows the library rules in a dialog, filled from the server. Lifecycle handling matches
 * LibraryDetailsView: onCreate may switch to a full-screen theme, onCreateDialog picks the dialog
 * kind, and onViewCreated starts a Volley GET for LibraryRulesImageApi.php. Lib_Rules parses each
 * JSON element into a rulesinfo with three rule strings and pads the list to five entries. SetView
 * then flattens those five entries into fifteen lines and adds one bold row with a finger icon for
 * each non-empty line.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryRulesFragment extends DialogFragment {

    ProgressDialog PD;

    TextView libraryname, TotalItem, TotalMember, Student, Staff, Teacher;

    private RequestQueue requestQueue;
    private JsonArrayRequest request;

    public interface DialogListener {
        void onFinishEditDialog(String inputText);
    }

    public LibraryRulesFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // We check that notAlertDialog1 is set AND is TRUE.
        if (getArguments() != null){
            // LibraryRules sets this key to true when it opens the dialog, so that path gets the
            // superclass Dialog. Without the key, getBoolean gives false and an empty AlertDialog
            // is built.
            if(getArguments().getBoolean("notAlertDialog1")) {
                return super.onCreateDialog(savedInstanceState);
            }}
        // creating AlertDialog
        return new AlertDialog.Builder(getActivity()).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library_rules, container, false);
    }


    /**
     * Rules parsed from the current reply; replaced in onViewCreated before each request, so
     * entries from an earlier view are not carried over.
     */
    List<rulesinfo> ri;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton  ibExit  = (ImageButton) view.findViewById(R.id.btnclose);
        libraryname = (TextView)view.findViewById(R.id.lib_name);
        TotalItem = (TextView)view.findViewById(R.id.total_item);
        TotalMember = (TextView)view.findViewById(R.id.total_member);
        Student = (TextView)view.findViewById(R.id.Student);
        Staff = (TextView)view.findViewById(R.id.Staff);
        Teacher = (TextView)view.findViewById(R.id.Teacher);

        ri = new ArrayList<>();
        // No separator is added between the "mainpath" value and the script name, so the stored
        // value has to end with one. ri must be set before this call because the response handler
        // appends to it.
        Lib_Rules(WelcomeActivity.sh.getString("mainpath", null)+"LibraryRulesImageApi.php");
        // assign listener
        ibExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LibraryRulesFragment.this.dismiss();
                // Removes "data1" after dismissing; this needs the fragment to have arguments, as
                // LibraryRules supplies.
                LibraryRulesFragment.this.getArguments().remove("data1");
            }
        });
    }

    private void Lib_Rules(String url){

        // Volley runs both listeners on the main thread, so they may touch the views directly.
        request =new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // A JSONException on one element skips just that element; the loop carries on with
                // the next.
                for (int i =0; i < response.length(); i++ ){
                    try {
                        JSONObject rulesarray = response.getJSONObject(i);
                        rulesinfo rinfo =new rulesinfo();


                        // isNull is true for a JSON null and for a missing key alike, so either
                        // case stores an empty string, which SetView later drops.
                        if(rulesarray.isNull("rules1")){
                            rinfo.setRules1("");
                        }
                        else {
                            rinfo.setRules1(rulesarray.getString("rules1"));
                        }

                        if(rulesarray.isNull("rules2")){
                            rinfo.setRules2("");
                        }
                        else {
                            rinfo.setRules2(rulesarray.getString("rules2"));
                        }
                        if(rulesarray.isNull("rules3")){
                            rinfo.setRules3("");
                        }
                        else {
                            rinfo.setRules3(rulesarray.getString("rules3"));
                        }
                        ri.add(rinfo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // This runs even when some elements failed, and SetView then reads whatever sits
                // at indices 0 to 4; missing entries stand empty, so they add no rows.
                while (ri.size() < 5) {
                    // For example, a reply with two valid elements gets three blank rulesinfo
                    // objects added, giving the five that SetView reads; a reply with seven keeps
                    // all seven.
                    ri.add(new rulesinfo());
                }
                SetView(ri);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (PD != null) {
                    PD.dismiss();
                }
                // The toast shows the VolleyError's own text, and no rule rows are added.
                Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_LONG).show();
            }
        });
        request.setTag(this);
        // A new queue is built per request. onDestroyView calls requestQueue without a check, so
        // this method must have run first.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Reads exactly the first five entries, so ri must hold at least five. Any further entries are
     * ignored.
     */
    private void SetView(List<rulesinfo> ri) {

        // Fifteen slots, three for each of five entries: rule n (1 to 3) of entry e lands at index
        // 3*e + n - 1, so rules2 of entry 2 goes to slot 7.
        String[] rl = new String[15];
        // New rows are appended after anything the rules layout already holds.
        LinearLayout rules = (LinearLayout)getView().findViewById(R.id.rules);

        // Both branches store the rule text unchanged, so each slot is a plain copy. isEmpty is
        // called on every getter result, so none may be null.
        if (ri.get(0).getRules1().isEmpty()){
            rl[0]="";
        }else{
            rl[0]= ri.get(0).getRules1();
        }
        if (ri.get(0).getRules2().isEmpty()){
            rl[1]="";
        }else{
            rl[1]=ri.get(0).getRules2();
        }
        if (ri.get(0).getRules3().isEmpty()){
            rl[2]="";
        }else{
            rl[2]=ri.get(0).getRules3();
        }

        if (ri.get(1).getRules1().isEmpty()){
            rl[3]="";
        }else{
            rl[3]=ri.get(1).getRules1();
        }
        if (ri.get(1).getRules2().isEmpty()){
            rl[4]="";
        }else{
            rl[4]=ri.get(1).getRules2();
        }
        if (ri.get(1).getRules3().isEmpty()){
            rl[5]="";
        }else{
            rl[5]=ri.get(1).getRules3();
        }

        if (ri.get(2).getRules1().isEmpty()){
            rl[6]="";
        }else{
            rl[6]=ri.get(2).getRules1();
        }
        if (ri.get(2).getRules2().isEmpty()){
            rl[7]="";
        }else{
            rl[7]=ri.get(2).getRules2();
        }
        if (ri.get(2).getRules3().isEmpty()){
            rl[8]="";
        }else{
            rl[8]=ri.get(2).getRules3();
        }

        if (ri.get(3).getRules1().isEmpty()){
            rl[9]="";
        }else{
            rl[9]=ri.get(3).getRules1();
        }
        if (ri.get(3).getRules2().isEmpty()){
            rl[10]="";
        }else{
            rl[10]=ri.get(3).getRules2();
        }
        if (ri.get(3).getRules3().isEmpty()){
            rl[11]="";
        }else{
            rl[11]=ri.get(3).getRules3();
        }

        if (ri.get(4).getRules1().isEmpty()){
            rl[12]="";
        }else{
            rl[12]=ri.get(4).getRules1();
        }
        if (ri.get(4).getRules2().isEmpty()){
            rl[13]="";
        }else{
            rl[13]=ri.get(4).getRules2();
        }
        if (ri.get(4).getRules3().isEmpty()){
            rl[14]="";
        }else{
            rl[14]=ri.get(4).getRules3();
        }

        // Rows come out in slot order, the three rules of entry 0 first, and empty slots add
        // nothing; five entries with only rules1 set give five rows.
        for(int i =0; i<rl.length; i++) {
            TextView textView = new TextView(getActivity());
            textView.setPadding(10, 10, 10, 10);
            textView.setTextSize(14);
            textView.setTextColor(Color.rgb(21,28,100));
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);


            String temp =rl[i];
            if(!temp.isEmpty()){
                textView.setText(temp);
                // The finger drawable sits on the left of each row, matching the pager pages in
                // LibraryRules.
                textView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.finger, 0, 0, 0);
                rules.addView(textView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Determine whether to show this dialog in full screen
        Log.d("API123", "onCreate");
        boolean bFullScreen;
        // Check if there is any argument in this dialog
        if(getArguments() != null) {
            // A missing key reads as false, so only an explicit true picks the full-screen theme.
            // setStyle must run here, before the dialog is created, to take effect. LibraryRules
            // puts only notAlertDialog1 into the arguments.
            bFullScreen = getArguments().getBoolean("fullScreen");
        } else {
            // This dialog has no argument
            bFullScreen = false;
        }
        if(bFullScreen) {
            // Show dialog in full screen mode ...
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An answer still to come would find no view, so it is dropped; the queue's threads end.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }
}
