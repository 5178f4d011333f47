/*
 * Checks the home that the main screen shows in content_frame after login: the cover list and
 * three pagers with their counts, the quick links, the discovery search, the rules dialog, and
 * that leaving the home stops its timers and request threads. Counts and texts rest on what
 * LibraryServer answers for each library code; CITY and TOWN differ, e.g. TOWN hides the search
 * layout. rules() and shownRules() are used together: the first opens the dialog tagged dialog1
 * and returns its view, the second waits for its rows.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends Reader {

    @Test
    public void homeShowsCoversSlidersAndQuickLinks() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        View home = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        RecyclerView covers = home.findViewById(R.id.recyclerView);
        assertEquals(20, count(covers));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(6, ((ViewPager) home.findViewById(R.id.pager1)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.pager2)).getAdapter().getCount());

        // The first cover must start SimilarBookView with the record's biblionumber as a string
        // extra; started() only reads the intent, so that activity is never built.
        click(covers, 0);
        Intent copies = started();
        assertEquals(SimilarBookView.class.getName(), copies.getComponent().getClassName());
        assertEquals("20", copies.getStringExtra("rawbiblionumber"));

        RecyclerView links = home.findViewById(R.id.recyclerViewql);
        assertEquals(2, count(links));
        click(links, 1);
        // The link's replacement of content_frame takes effect only once pending transactions run;
        // until then findFragmentById still returns the home.
        main.getFragmentManager().executePendingTransactions();
        WebView page = (WebView) main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("http://library-server.example/opac/ebooks?lib=CITY", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void discoverySearchOpensTheCataloguesPageForTheTypedWords() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        View home = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        // With the search field empty, only a toast is shown and no page is opened.
        home.findViewById(R.id.olink).performClick();
        assertEquals("Search field can't be empty!", ShadowToast.getTextOfLatestToast());

        ((EditText) home.findViewById(R.id.skey)).setText("harbour");
        home.findViewById(R.id.olink).performClick();
        main.getFragmentManager().executePendingTransactions();
        WebView page = (WebView) main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("http://library-server.example/opac/search?lib=CITY&q=harbour", shadowOf(page).getLastLoadedUrl());

        // login() logs the CITY reader out first, since a launch with a stored login lands on the
        // main screen.
        main = login("TOWN", "dave", "dave321");
        home = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(View.GONE, home.findViewById(R.id.layoutvisibility).getVisibility());
    }

    /** Taps the first rules image of the home; returns the rules dialog's view. */
    static View rules(NavLogoutActivity main) {
        ViewPager rules = main.findViewById(R.id.pager1);
        // The pager lays out its pages only after its adapter is set and the looper runs, so
        // getChildAt(0) is null until then.
        await(() -> rules.getChildCount() > 0);
        rules.getChildAt(0).findViewById(R.id.image1).performClick();
        // Makes the dialog's show take effect so that findFragmentByTag can find it.
        main.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) main.getFragmentManager().findFragmentByTag("dialog1")).getView();
    }

    /** The rules rows, once the dialog has them. */
    static String shownRules(View dialog) {
        await(() -> ((ViewGroup) dialog.findViewById(R.id.rules)).getChildCount() > 0);
        return texts(dialog.findViewById(R.id.rules));
    }

    @Test
    public void tappingARulesImageShowsTheFirstFiveRules() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        // Closed before its answer comes, the dialog takes no answer.
        rules(main).findViewById(R.id.btnclose).performClick();
        main.getFragmentManager().executePendingTransactions();
        // The second dialog waits for its own answer; splitting on newlines counts the visible
        // text views, 13 for CITY against 8 for TOWN.
        String shown = shownRules(rules(main));
        assertTrue(shown, shown.startsWith("Opening hours\nMon-Fri 9 am to 8 pm\nSat 10 am to 4 pm\nBorrowing\n"));
        assertEquals(13, shown.split("\n").length);

        // A library with four rules shows them.
        shown = shownRules(rules(login("TOWN", "dave", "dave321")));
        assertEquals(8, shown.split("\n").length);
    }

    @Test
    public void aHomeLeftStopsItsSlidersAndItsRequests() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        // Baselines are taken while the home runs, so threads alive before the test do not count.
        int sliders = timers();
        int threads = dispatchers();
        // Opening New Arrivals again replaces the home with a new one; the counts may not grow
        // past the baseline, so the old home must stop its slider timers and its queue's threads
        // once the new one starts its own.
        open(main, R.id.nav_new_arrivals);
        home(main);
        // Threads end some time after being told to stop, so the counts are polled rather than
        // asserted at once.
        await(() -> timers() <= sliders && dispatchers() <= threads);
    }
}
