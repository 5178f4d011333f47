/*
 * Shows one checked-out item passed in through intent extras with the "co_" prefix: the title in
 * the header, the cover image, and a white text line for each non-empty detail. Of the fifteen
 * extras, title and image are used directly and the other thirteen are copied into DL in a fixed
 * order, with " " standing for empty. One loop adds a TextView only for slots that hold text.
 * Unlike the catalogue record screen, it shows the issue id and due date instead of call number
 * and subject, and adds no status title, issuer line or hold button.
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

public class CheckoutView extends Activity {
    ImageView IV;

    /**
     * Thirteen display slots, with index 11 holding the issue id and 12 the due date. The loop
     * walks the whole array, so every slot must be set before it runs.
     */
    String DL[] = new String[13];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_view);

        //get the hosting CollapsingToolbarLayout
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.newarrivals_collapsingtoolbar_id);

        //set title is true to enable the title
        collapsingToolbarLayout.setTitleEnabled(true);

        //change the background of the collapsed toolbar
        collapsingToolbarLayout.setContentScrimResource(R.drawable.toolbar_color);

        //get the title
        TextView tv = (TextView) findViewById(R.id.title);

        IV = (ImageView) findViewById(R.id.img);


        // Each extra must be present, since a missing key yields null and the isEmpty checks would
        // throw.
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("co_title");
        String author = extras.getString("co_author");
        String isbn = extras.getString("co_isbn");
        String biblionumber = extras.getString("co_biblionumber");
        String volume = extras.getString("co_volume");
        String itemType = extras.getString("co_itemtype");
        String publisherCode = extras.getString("co_publishercode");
        String barcode = extras.getString("co_barcode");
        String publicationYear = extras.getString("co_publicationyear");
        String editionStatement = extras.getString("co_editionstatement");
        String pageInfo = extras.getString("co_page");
        String bn = extras.getString("co_bn");
        String issueId = extras.getString("co_id");
        String dueDate = extras.getString("co_dd");
        String img = extras.getString("co_img");

        if (title.isEmpty()) {
            tv.setText("");
        } else {
            tv.setText(title);
        }


        if (author.isEmpty()) {
            // A single space means "no value", and the loop hides any slot equal to it.
            DL[0] = " ";
        } else {
            DL[0] = author;
        }


        if (isbn.isEmpty()) {
            DL[1] = " ";
        } else {
            DL[1] = isbn;
        }


        if (biblionumber.isEmpty()) {
            DL[2] = " ";
        } else {
            DL[2] = biblionumber;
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


        if (issueId.isEmpty()) {
            DL[11] = " ";
        } else {
            DL[11] = issueId;
        }

        if (dueDate.isEmpty()) {
            DL[12] = " ";
        } else {
            DL[12] = dueDate;
        }


        LinearLayout BK = (LinearLayout) findViewById(R.id.BK);


        // Lines are added in DL order, so author comes first and due date last.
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


        // No placeholder or error image is set, so a failed load leaves the image view as the
        // layout defines it.
        Picasso.get().load(Uri.parse(img)).into(IV);

    }


}
