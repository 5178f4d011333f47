/*
 * Shows one borrowing-history record handed over in the launching Intent's extras. onCreate reads
 * eleven strings: the title fills one TextView, the availability becomes the collapsing toolbar
 * title, and the image link goes to Picasso. The eight remaining details are staged in DL and each
 * becomes one white text row inside the CHBK layout. Empty details are left out.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class History_View extends Activity {


    ImageView IV;
    /**
     * Display order: author, ISBN, item number, barcode, branch name, issue date, due date, return
     * date.
     */
    String[] DL =new String[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history__view);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.History_collapsingtoolbar_id);
        collapsingToolbarLayout.setTitleEnabled(true);
        collapsingToolbarLayout.setContentScrimResource(R.drawable.toolbar_color);
        IV =(ImageView)findViewById(R.id.img);
        TextView TV = (TextView)findViewById(R.id.TV);
        // Each detail key must be present, since isEmpty is called on its value below.
        Bundle values =getIntent().getExtras();
        String title = values.getString("Title");
        String author = values.getString("Author");
        String isbn = values.getString("ISBN");
        String itemallno = values.getString("Itemallno");
        String barcode = values.getString("Barcode");
        String issue = values.getString("Issuedate");
        String due = values.getString("Duedate");
        String returndate = values.getString("Returndate");
        String availability = values.getString("Availability");
        String branchname = values.getString("Branchname");
        String imgLink = values.getString("ImageLink");
        collapsingToolbarLayout.setTitle(availability);

        if(title.isEmpty()){
            TV.setText("");
        }else {
            TV.setText(title);
        }

        // An empty detail is stored as the literal " " so the row loop can recognise and skip it.
        if(author.isEmpty()){
            DL[0] = " ";
        }else{
            DL[0] = author;
        }
        if(isbn.isEmpty()){
            DL[1] = " ";
        }else{
            DL[1] = isbn;
        }
        if(itemallno.isEmpty()){
            DL[2] = " ";
        }else{
            DL[2] = itemallno;
        }
        if(barcode.isEmpty()){
            DL[3] = " ";
        }else{
            DL[3] = barcode;
        }
        if(branchname.isEmpty()){
            DL[4] = " ";
        }else{
            DL[4] = branchname;
        }
        if(issue.isEmpty()){
            DL[5] = " ";
        }else{
            DL[5] = issue;
        }
        if(due.isEmpty()){
            DL[6] = " ";
        }else{
            DL[6] = due;
        }
        if(returndate.isEmpty()){
            DL[7] = " ";
        }else{
            DL[7] = returndate;
        }

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.CHBK);
        for (int i = 0; i < DL.length; i++){
            TextView textView = new TextView(getApplicationContext());
            textView.setPadding(10,10,10,10);
            textView.setTextSize(16);
            textView.setTextColor(Color.rgb(255,255,255));
            textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
            String temp =DL[i];
            // All the blanks above come from the same " " literal, which Java interns as one
            // object, so this reference check skips them; with an empty ISBN, for example, seven
            // rows are added.
            if(temp != " "){
                textView.setText(temp);
                linearLayout.addView(textView);
            }

        }
        // Picasso loads the image in the background and sets it on IV when it arrives.
        Picasso.get().load(Uri.parse(imgLink))
                .into(IV);
    }
}
