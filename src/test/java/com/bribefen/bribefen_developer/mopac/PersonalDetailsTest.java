/*
 * Checks PersonalDetails: the reader's picture, name and info rows from LibraryServer, and the
 * edit button opening a WebViewActivity. It also checks that a reader without a picture or email
 * gets the placeholder drawable and no empty rows. details() waits for both the rows and the
 * picture, since they come from separate answers.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class PersonalDetailsTest extends Reader {

    /** Opens the reader's details and waits for both answers: the picture and the info rows. */
    static View details(String user, String password) {
        PersonalDetails screen = open(login("CITY", user, password), R.id.nav_personal_details);
        await(() -> ((ViewGroup) screen.getView().findViewById(R.id.pat)).getChildCount() > 0
                && ((ImageView) screen.getView().findViewById(R.id.img)).getDrawable() != null);
        return screen.getView();
    }

    @Test
    public void theReadersPictureNameAndDetailsShowAndEditOpensTheEditPage() {
        View screen = details("alice", "alice123");
        // A loaded picture is a BitmapDrawable, while the placeholder is recognised by its
        // resource id instead.
        assertTrue(((ImageView) screen.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Alice Marsh", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        String rows = texts(screen.findViewById(R.id.pat));
        assertTrue(rows, rows.startsWith("Category Code: ST\nBorrower Numner: 101\nCard Number: CPL000101\nDate Of Birth: 17-04-2001\nSex: F\n"));
        assertTrue(rows, rows.contains("Email ID: alice@mail.example\n"));

        screen.findViewById(R.id.edetails).performClick();
        // loaded reads the address from the WebView that is the first child of the started
        // activity's content view.
        assertEquals("http://library-server.example/opac/member?lib=CITY&&userid=alice&&password=alice123", loaded(next()));
    }

    @Test
    public void aReaderWithoutPictureOrEmailGetsThePlaceholderAndNoEmptyRows() {
        View screen = details("carol", "carol789");
        ImageView picture = screen.findViewById(R.id.img);
        assertEquals(R.drawable.pat, shadowOf(picture.getDrawable()).getCreatedFromResId());
        String rows = texts(screen.findViewById(R.id.pat));
        // Missing fields must drop their row entirely; a double newline would mean an empty
        // visible TextView.
        assertFalse(rows, rows.contains("Email") || rows.contains("Contact") || rows.contains("\n\n"));
    }
}
