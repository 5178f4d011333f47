/*
 * Shows the detail screen for one record. It reads the record's values from the launching Intent's
 * extras and puts the title in the collapsing toolbar and a heading view, and the author in a
 * second view. The remaining non-empty values are joined into one multi-line text block. The cover
 * image is loaded asynchronously with Glide, with a placeholder shown while it loads. All work
 * happens once in onCreate, and the screen keeps no state afterwards.
 */
package com.bribefen.bribefen_developer.mopac;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AnimeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime);
        this.getSupportActionBar().hide();
        // Each extra is read by key. Every value passed to isEmpty below must be non-null, so the
        // sender has to put each of those keys into the Intent.
        String title= getIntent().getExtras().getString("anime_title");
        String author= getIntent().getExtras().getString("anime_author");
        String isbn= getIntent().getExtras().getString("anime_isbn");
        String biblionumber= getIntent().getExtras().getString("anime_biblionumber");
        String volume= getIntent().getExtras().getString("anime_volume");
        String itemtype= getIntent().getExtras().getString("anime_itemtype");
        String publishercode= getIntent().getExtras().getString("anime_publishercode");
        String publicationyear= getIntent().getExtras().getString("anime_publicationyear");
        String editionstatement= getIntent().getExtras().getString("anime_editionstatement");
        String page= getIntent().getExtras().getString("anime_page");
        String image_url= getIntent().getExtras().getString("anime_img");

        String callno= getIntent().getExtras().getString("anime_callno");
        String subject= getIntent().getExtras().getString("anime_subject");


        CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbar_id);
        collapsingToolbarLayout.setTitleEnabled(true);
        TextView anime_name=(TextView) findViewById(R.id.aa_anime_name);
        TextView categorie=(TextView) findViewById(R.id.aa_categorie);
        TextView description=(TextView)findViewById(R.id.aa_description);
        ImageView thumbnail_image=(ImageView) findViewById(R.id.aa_thumbnail);
        anime_name.setText(title);
        categorie.setText(author);
        // Each non-empty value becomes one line, in this fixed order, and empty values leave no
        // blank line. Example: author "Author: X" with every other value "" gives "Author:
        // X\nUnknown\n".
        StringBuffer sb=new StringBuffer();
        if(!author.isEmpty()) sb.append(author+"\n");
        if(!isbn.isEmpty())  sb.append(isbn+"\n");
        if(!biblionumber.isEmpty())  sb.append(biblionumber+"\n");
        // Volume is the only value that always produces a line: an empty volume prints "Unknown"
        // instead of being skipped.
        if(volume.isEmpty()) sb.append("Unknown\n");
        else  sb.append(volume+"\n");
        if(!itemtype.isEmpty())  sb.append(itemtype+"\n");
        if(!publishercode.isEmpty())  sb.append(publishercode+"\n");
        if(!publicationyear.isEmpty())  sb.append(publicationyear+"\n");
        if(!editionstatement.isEmpty())  sb.append(editionstatement+"\n");
        if(!page.isEmpty())  sb.append(page+"\n");
        if(!callno.isEmpty())  sb.append(callno+"\n");
        if(!subject.isEmpty())  sb.append(subject+"\n");

        description.setText(sb);
        collapsingToolbarLayout.setTitle(title);

        // The same drawable serves as the placeholder while loading and as the error image, so a
        // missing or failing URL leaves the loading shape in place. centerCrop fills the thumbnail
        // and trims any overflow.
        RequestOptions requestOptions=new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);
        Glide.with(this).load(image_url).apply(requestOptions).into(thumbnail_image);
    }
}
