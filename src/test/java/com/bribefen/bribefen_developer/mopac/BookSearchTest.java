/*
 * Robolectric tests that drive the book-search screen through its views after logging in as reader
 * "alice" of library "CITY". They cover paging, leaving a search while offline, input checks, and
 * following a hit to its copies and the hold page. Helpers such as login, open, await, count,
 * click, next, texts, loaded, offline, told and dispatchers are inherited from Reader.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookSearchTest extends Reader {

    /**
     * Picks the search field, types the keyword and presses the search button. Picking a field clears
     * the keyword, also when the spinner, once laid out, tells of the selection again: the keyword is
     * typed after that.
     */
    static void search(BookSearch screen, int field, String keyword) {
        Spinner spinner = screen.getView().findViewById(R.id.spinner);
        spinner.setSelection(field);
        // Waits for three things: the screen's item equals the spinner entry at that index, no
        // layout is pending that could fire the selection again, and the main looper has nothing
        // queued. Only then can the typed keyword not be wiped.
        await(() -> screen.item != null && screen.item.equals(screen.dataAdapter.getItem(field))
                && !spinner.isLayoutRequested() && shadowOf(Looper.getMainLooper()).isIdle());
        ((EditText) screen.getView().findViewById(R.id.searchkey)).setText(keyword);
        screen.getView().findViewById(R.id.searchbutton).performClick();
    }

    @Test
    public void aSearchGivesItsHitsFifteenAPage() {
        BookSearch screen = open(login("CITY", "alice", "alice123"), R.id.nav_book_search);
        RecyclerView hits = screen.getView().findViewById(R.id.recyclerviewid);
        View next = screen.getView().findViewById(R.id.nextbutton);
        search(screen, 0, "fiction");
        // The first page holds 15 hits and shows the next button.
        await(() -> count(hits) == 15 && next.getVisibility() == View.VISIBLE);
        // Records the dispatcher count before paging, so the check below shows the second page
        // added no further dispatcher threads.
        int threads = dispatchers();
        next.performClick();
        // After next, the list counts 17 and the button is hidden, since no further page follows.
        await(() -> count(hits) == 17 && next.getVisibility() == View.INVISIBLE);
        assertTrue(dispatchers() <= threads);
    }

    @Test
    public void aSearchLeftBeforeItsAnswerTellsNothing() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        BookSearch screen = open(main, R.id.nav_book_search);
        offline(() -> {
            // The search starts offline, then the reader moves to current checkouts before any
            // answer arrives. The latest dialog must be the checkouts screen's no-connection
            // alert, so the abandoned search raised none of its own.
            search(screen, 1, "harbour");
            open(main, R.id.nav_current_checkouts);
            assertEquals("No Internet Connection", shadowOf(told()).getTitle());
        });
    }

    @Test
    public void badKeywordsAreRefusedAndNoHitsShowTheNotice() {
        BookSearch screen = open(login("CITY", "alice", "alice123"), R.id.nav_book_search);
        search(screen, 1, "");
        // An empty keyword is refused with a toast before any request.
        assertEquals("Search field can't be empty!", ShadowToast.getTextOfLatestToast());
        search(screen, 3, "978-19");
        // For field index 3 the keyword "978-19" is refused as invalid input.
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        search(screen, 1, "zzz");
        // A keyword with no hits reveals the notice view.
        await(() -> screen.getView().findViewById(R.id.notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecordsCopiesShowTheirDetailsAndACheckedOutCopyCanBeHeld() {
        BookSearch screen = open(login("CITY", "alice", "alice123"), R.id.nav_book_search);
        RecyclerView hits = screen.getView().findViewById(R.id.recyclerviewid);
        search(screen, 1, "silent harbour");
        await(() -> count(hits) == 1);
        click(hits, 0);
        SimilarBookView record = next();
        RecyclerView copies = record.findViewById(R.id.recyclerviewid);
        // The single hit's record opens with two copies listed.
        await(() -> count(copies) == 2);

        click(copies, 0);
        Book_View copy = next();
        // The collapsing toolbar's title gives the copy's availability, here "Unavailable" for the
        // copy that is checked out.
        assertEquals("Unavailable", ((CollapsingToolbarLayout) copy.findViewById(R.id.newarrivals_collapsingtoolbar_id)).getTitle());
        assertEquals("Title : The Silent Harbour", ((TextView) copy.findViewById(R.id.title)).getText().toString());
        String rows = texts(copy.findViewById(R.id.BK));
        assertTrue(rows, rows.contains("Barcode: C0101\n") && rows.contains("Checked out to: Alice Marsh\n"));
        ViewGroup details = copy.findViewById(R.id.BK);
        // The Hold button is expected as the last child of the BK details group.
        Button hold = (Button) details.getChildAt(details.getChildCount() - 1);
        assertEquals("Hold", hold.getText().toString());
        hold.performClick();
        // Hold opens a page whose address carries the library code, biblionumber 1 and the
        // logged-in reader's user id and password as query parameters, joined by "&&".
        assertEquals("http://library-server.example/opac/hold?lib=CITY&&biblionumber=1&&userid=alice&&password=alice123",
                loaded(next()));

        click(copies, 1);
        copy = next();
        assertEquals("Available", ((CollapsingToolbarLayout) copy.findViewById(R.id.newarrivals_collapsingtoolbar_id)).getTitle());
        // The available second copy offers no Hold button.
        assertFalse(texts(copy.findViewById(R.id.BK)).contains("Hold"));
    }
}
