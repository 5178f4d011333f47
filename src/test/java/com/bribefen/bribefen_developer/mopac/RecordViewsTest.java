/*
 * Checks two record views built directly from test values rather than from server answers:
 * AnimeActivity started with anime_ extras, and the CustomList adapter built from StringBuffers.
 * AppStart.launch runs first so that the app and its content provider are set up.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import librarystub.AppStart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RecordViewsTest extends Reader {

    @Test
    public void aRecordShowsItsFieldsOneALine() {
        AppStart.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimeActivity.class);
        String[] keys = {"title", "author", "isbn", "biblionumber", "volume", "itemtype", "publishercode",
                "publicationyear", "editionstatement", "page", "img", "callno", "subject"};
        for (String key : keys) {
            // Each value is its key and the key's length, e.g. "title: 5", so the assertion shows
            // which field landed on which line.
            intent.putExtra("anime_" + key, key + ": " + key.length());
        }
        // An empty volume is shown as Unknown, and the img and title extras do not appear among
        // the description lines.
        intent.putExtra("anime_volume", "");
        AnimeActivity record = (AnimeActivity) AppStart.follow(intent);
        assertEquals("title: 5", ((TextView) record.findViewById(R.id.aa_anime_name)).getText().toString());
        assertEquals("author: 6\nisbn: 4\nbiblionumber: 12\nUnknown\nitemtype: 8\npublishercode: 13\npublicationyear: 15\n"
                        + "editionstatement: 16\npage: 4\ncallno: 6\nsubject: 7\n",
                ((TextView) record.findViewById(R.id.aa_description)).getText().toString());
        assertTrue(!((AppCompatActivity) record).getSupportActionBar().isShowing());
    }

    @Test
    public void theCoverGridHasOneCoverForEachImage() {
        Activity app = AppStart.launch();
        // Fields whose values contain spaces are separated by two spaces, the others by one; each
        // buffer holds two records.
        CustomList grid = new CustomList(app, new StringBuffer("1 2"), new StringBuffer("111 222"),
                new StringBuffer("Ann Lee  Bo Yu"), new StringBuffer("First Book  Second Book"), new StringBuffer("1  2"),
                new StringBuffer("BK  BK"), new StringBuffer("Pub  Pub"), new StringBuffer("2001  2002"),
                new StringBuffer("1st  2nd"), new StringBuffer("10  20"),
                new StringBuffer("http://library-server.example/images/cover1.png http://library-server.example/images/cover2.png"));
        assertEquals(2, grid.getCount());
        // getItem(1) returns the second record's fields as key=value pairs with no separator
        // between them, ending in a newline.
        assertEquals("title=Second Bookauthor=Bo Yubiblionumber=2isbn=222volume=2itemtype=BKpcode=Pubpyear=2002"
                + "estate=2ndpage=20image=http://library-server.example/images/cover2.png\n", grid.getItem(1));
        // With a null convertView, getView inflates a new row.
        assertTrue(grid.getView(0, null, new FrameLayout(app)).findViewById(R.id.book) instanceof ImageView);
    }
}
