/*
 * Checks the main screen's menu. The first content is NewArrivals, book search opens BookSearch,
 * and logout finishes the activity so that later launches show LoginActivity. Library details
 * shows a dialog tagged dialog1 with the library's figures, and purchase suggestion and search
 * history load the library's web pages.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.webkit.WebView;

import librarystub.AppStart;

import org.junit.Test;

public class MainScreenTest extends Reader {

    @Test
    public void theMenuOpensAScreenAndLogoutForgetsTheLogin() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof NewArrivals);
        assertTrue(open(main, R.id.nav_book_search) instanceof BookSearch);

        open(main, R.id.nav_logout);
        assertTrue(main.isFinishing());
        // next() builds the LoginActivity that logout started; the fresh launch then shows that
        // the login is not kept.
        assertTrue(next() instanceof LoginActivity);
        assertTrue(AppStart.launch() instanceof LoginActivity);
    }

    @Test
    public void libraryDetailsShowTheLibrarysFigures() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        open(main, R.id.nav_library_details);
        DialogFragment details = (DialogFragment) main.getFragmentManager().findFragmentByTag("dialog1");
        // The figures come from an answer after the dialog shows, so the name row is waited on
        // before the full text is compared.
        await(() -> texts(details.getView()).contains("Library Name: City Public Library"));
        assertEquals("Library Name: City Public Library\nTotal Item: 30\nTotal Member: 4\nNumber of Student: 2\n"
                + "Number of Staff: 1\nNumber of Teacher: 1\n", texts(details.getView()));

        details.getView().findViewById(R.id.btnclose).performClick();
        // Closing removes the dialog only once the pending transaction runs.
        main.getFragmentManager().executePendingTransactions();
        assertNull(main.getFragmentManager().findFragmentByTag("dialog1"));
    }

    @Test
    public void purchaseSuggestionAndSearchHistoryShowTheLibrarysPages() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        // The fragment's own view is the WebView, so its last loaded address can be read directly.
        WebView page = (WebView) open(main, R.id.nav_purchase_suggestion).getView();
        assertEquals("http://library-server.example/opac/suggest?lib=CITY", shadowOf(page).getLastLoadedUrl());
        page = (WebView) open(main, R.id.nav_search_history).getView();
        assertEquals("http://library-server.example/opac/history?lib=CITY", shadowOf(page).getLastLoadedUrl());
    }
}
