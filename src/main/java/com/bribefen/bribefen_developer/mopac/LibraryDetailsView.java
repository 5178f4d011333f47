/*
 * Shows a dialog with one library's summary figures fetched from the server. onCreate picks a
 * full-screen theme when asked, onCreateDialog picks the dialog kind, and onViewCreated looks up
 * the six TextViews and starts a Volley GET for Library_Details.php. The reply is parsed into
 * LDetails objects, and the first of them fills the TextViews; a failed request shows a toast
 * instead. The request carries this fragment as its tag, so onDestroyView can cancel it and stop
 * the queue.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public class LibraryDetailsView extends DialogFragment {

    ProgressDialog PD;

    TextView libraryname, TotalItem, TotalMember, Student, Staff, Teacher;

    /**
     * Parsed entries from the current reply; recreated in onViewCreated so a new view does not
     * inherit entries from an earlier one.
     */
    private List<LDetails> L_D;

    private RequestQueue requestQueue;
    private JsonArrayRequest request;

    public interface DialogListener {
        void onFinishEditDialog(String inputText);
    }

    public LibraryDetailsView() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // We check that notAlertDialog1 is set AND is TRUE.
        if (getArguments() != null){
            // A missing key reads as false, so only an explicit true returns the superclass's
            // plain Dialog; every other case builds an AlertDialog with no content set here.
            if(getArguments().getBoolean("notAlertDialog1")) {
                return super.onCreateDialog(savedInstanceState);
            }}
        // creating AlertDialog
        return new AlertDialog.Builder(getActivity()).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library_details_view, container, false);
    }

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

        L_D = new ArrayList<>();
        // No separator is added between the "mainpath" value and the script name, so the stored
        // value has to end with one. L_D must exist before this call because the response handler
        // appends to it.
        jsonrequest(WelcomeActivity.sh.getString("mainpath", null)+"Library_Details.php");
        // assign listener
        ibExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LibraryDetailsView.this.dismiss();
                // Dismisses first, then drops "data1" from the arguments Bundle; this needs the
                // fragment to have been given arguments.
                LibraryDetailsView.this.getArguments().remove("data1");
            }
        });
    }

    private void jsonrequest(String url) {

        // Volley runs both listeners on the main thread, which is why they can write to the views
        // directly.
        request= new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each element is parsed on its own; a JSONException skips only that element, and
                // later elements are still added.
                for (int i =0; i < response.length(); i++ ){
                    try {
                        LDetails ld = new LDetails();
                        JSONObject myjson = response.getJSONObject(i);

                        // isNull is true both for a JSON null and for a missing key, so either
                        // stores an empty string. Otherwise the value gets its label: "Central"
                        // becomes "Library Name: Central", and a numeric 42 under Student becomes
                        // "Number of Student: 42".
                        if(myjson.isNull("LibraryName")){
                            ld.setLibraryName("");
                        }
                        else {
                            ld.setLibraryName("Library Name: "+myjson.getString("LibraryName"));
                        }

                        if(myjson.isNull("Total_Item")){
                            ld.setTotalItem("");
                        }
                        else {
                            ld.setTotalItem("Total Item: "+myjson.getString("Total_Item"));
                        }

                        if(myjson.isNull("Total_Member")){
                            ld.setTotalMember("");
                        }
                        else {
                            ld.setTotalMember("Total Member: "+myjson.getString("Total_Member"));
                        }
                        if(myjson.isNull("Student")){
                            ld.setStudent("");
                        }
                        else {
                            ld.setStudent("Number of Student: "+myjson.getString("Student"));
                        }
                        if(myjson.isNull("Staff")){
                            ld.setStaff("");
                        }
                        else {
                            ld.setStaff("Number of Staff: "+myjson.getString("Staff"));
                        }
                        if(myjson.isNull("Teacher")){
                            ld.setTeacher("");
                        }
                        else {
                            ld.setTeacher("Number of Teacher: "+myjson.getString("Teacher"));
                        }
                        L_D.add(ld);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Nothing is shown when every element failed, in which case L_D is empty.
                if (!L_D.isEmpty()) {
                    SetView(L_D);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (PD != null) {
                    PD.dismiss();
                }
                // The toast shows the VolleyError's own text, such as a timeout or no-connection
                // error.
                Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_LONG).show();
            }
        });
        request.setTag(this);
        // A fresh queue is built for each call and kept in requestQueue. onDestroyView uses that
        // field without a check, so this method must have run first.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * Only the first entry is displayed. The list must hold at least one entry.
     */
    private void SetView( List<LDetails> lDetailsList ) {

        // Fields that were null in the reply hold empty strings, so the matching TextView is
        // cleared rather than left with its layout text.
        libraryname.setText(lDetailsList.get(0).getLibraryName());
        TotalItem.setText(lDetailsList.get(0).getTotalItem());
        TotalMember.setText(lDetailsList.get(0).getTotalMember());
        Student.setText(lDetailsList.get(0).getStudent());
        Staff.setText(lDetailsList.get(0).getStaff());
        Teacher.setText(lDetailsList.get(0).getTeacher());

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
            // getBoolean returns false for a missing key. setStyle has to run here, before the
            // dialog is created, to take effect.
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
