/*
 * Shows one catalogue record passed in through intent extras: the title in the header, the
 * record's status as the collapsing toolbar title, the cover image, and a white line of text for
 * each non-empty detail. Thirteen extras are copied into DL in a fixed order, with " " marking an
 * empty value. One loop then adds a TextView only for the slots that hold text, and the issuer, if
 * present, is added after them in green. When the status is exactly "Unavailable", a Hold button
 * is appended that opens WebViewActivity on a hold URL built from stored preferences.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Book_View extends Activity {
    ImageView IV;

    /**
     * One slot per detail line, in display order. Its length drives the display loop, so adding a
     * detail means growing this array and filling the new slot.
     */
    String DL[] = new String[13];

    FragmentManager fragmentManager = getFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book__view);


        //get the hosting CollapsingToolbarLayout
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.newarrivals_collapsingtoolbar_id);

        //set title is true to enable the title
        collapsingToolbarLayout.setTitleEnabled(true);

        //change the background of the collapsed toolbar
        collapsingToolbarLayout.setContentScrimResource(R.drawable.toolbar_color);

        //get the title
        TextView tv = (TextView) findViewById(R.id.title);

        IV = (ImageView) findViewById(R.id.img);


        // Every extra read here must be present, because getString returns null for a missing key
        // and the isEmpty checks below would then throw.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("anime_title");
        String author = extras.getString("anime_author");
        String isbn = extras.getString("anime_isbn");
        final String new_biblionumber = extras.getString("anime_biblionumber");
        String volume = extras.getString("anime_volume");
        String itemType = extras.getString("anime_itemtype");
        String publisherCode = extras.getString("anime_publishercode");
        String barcode = extras.getString("anime_barcode");
        String publicationYear = extras.getString("anime_publicationyear");
        String editionStatement = extras.getString("anime_editionstatement");
        String pageInfo = extras.getString("anime_page");
        String status = extras.getString("anime_status");
        String bn = extras.getString("anime_bn");
        String img = extras.getString("anime_img");
        String callNo = extras.getString("anime_callno");
        String subject = extras.getString("anime_subject");
        String issuer = extras.getString("anime_issuer");

        // The status, not the title, becomes the toolbar text.
        collapsingToolbarLayout.setTitle(status);

        if (title.isEmpty()) {
            tv.setText("");
        } else {
            tv.setText(title);
        }


        if (author.isEmpty()) {
            // A single space marks "no value", and the loop below skips any slot equal to it. A
            // detail whose text is exactly one space is therefore hidden too.
            DL[0] = " ";
        } else {
            DL[0] = author;
        }


        if (isbn.isEmpty()) {
            DL[1] = " ";
        } else {
            DL[1] = isbn;
        }


        if (new_biblionumber.isEmpty()) {
            DL[2] = " ";
        } else {
            DL[2] = new_biblionumber;
        }


        if (volume.isEmpty()) {
            DL[3] = " ";
        } else {
            DL[3] = volume;
        }

        if (itemType.isEmpty()) {
            DL[4] = " ";
        } else {
            DL[4] = itemType;
        }

        if (publisherCode.isEmpty()) {
            DL[5] = " ";
        } else {
            DL[5] = publisherCode;
        }


        if (barcode.isEmpty()) {
            DL[6] = " ";
        } else {
            DL[6] = barcode;
        }

        if (publicationYear.isEmpty()) {
            DL[7] = " ";
        } else {
            DL[7] = publicationYear;
        }


        if (editionStatement.isEmpty()) {
            DL[8] = " ";
        } else {
            DL[8] = editionStatement;
        }

        if (pageInfo.isEmpty()) {
            DL[9] = " ";
        } else {
            DL[9] = pageInfo;
        }


        if (bn.isEmpty()) {
            DL[10] = " ";
        } else {
            DL[10] = bn;
        }

        if (callNo.isEmpty()) {
            DL[11] = " ";
        } else {
            DL[11] = callNo;
        }

        if (subject.isEmpty()) {
            DL[12] = " ";
        } else {
            DL[12] = subject;
        }


        LinearLayout BK = (LinearLayout) findViewById(R.id.BK);


        // Views are added in index order, so author comes first and subject last. A TextView is
        // created for every slot but added only when the slot holds text.
        for (int z = 0; z < DL.length; z++) {

            TextView Dyt = new TextView(getApplicationContext());
            Dyt.setPadding(10, 10, 10, 10);
            Dyt.setTextSize(16);
            Dyt.setTextColor(Color.rgb(255, 255, 255));
            Dyt.setTypeface(Dyt.getTypeface(), Typeface.NORMAL);

            if (!DL[z].equals(" ")) {
                Dyt.setText(DL[z]);
                BK.addView(Dyt);
            }
        }


        // The issuer line comes after all detail lines and is left out entirely when empty.
        TextView St = new TextView(getApplicationContext());
        St.setPadding(10, 10, 10, 10);
        St.setTextSize(16);

        if (!issuer.isEmpty()) {
            St.setText(issuer);
            St.setTextColor(Color.GREEN);
            BK.addView(St);
        }




        Picasso.get().load(Uri.parse(img)).error(R.drawable.error).into(IV);


        // The comparison is case-sensitive, so any other spelling of the status gets no Hold
        // button.
        if (status.equals("Unavailable")) {

            Button BN = new Button(getApplicationContext());
            BN.setText("Hold");
            BN.setVisibility(View.VISIBLE);
            BK.addView(BN);
            BN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Drops the first 15 characters of the record number before it goes into the
                    // URL. A value shorter than 15 characters makes substring throw when the
                    // button is tapped.
                    String biblionumber = new_biblionumber.substring(15);

                    // The base comes from the "bookhold" preference, and the user id and password
                    // come from "uid" and "pass1". A missing preference is read as null and
                    // appears as the text "null" in the URL.
                    String url = WelcomeActivity.sh.getString("bookhold", null) + "&&biblionumber=" + biblionumber + "&&userid=" + WelcomeActivity.sh.getString("uid", null) + "&&password=" + WelcomeActivity.sh.getString("pass1", null);


                    Intent loadbrowser = new Intent(getApplicationContext(), WebViewActivity.class);
                    // The activity is started from the application context, which is not an
                    // Activity, so Android requires the new-task flag.
                    loadbrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loadbrowser.putExtra("url", url);
                    getApplicationContext().startActivity(loadbrowser);
                }
            });
        }


    }

}
