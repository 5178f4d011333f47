/*
 * Checks the current loans and circulation history screens: lists loaded from LibraryServer, the
 * detail activities that a row opens, past loans coming fifteen to a page, the notices for a
 * reader with no loans, and the retry offered when the connection is lost. Each list is waited on
 * through count(), which gives -1 until the list has an adapter.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import librarystub.LibraryServer;

import org.junit.Test;

public class LoansTest extends Reader {

    @Test
    public void currentLoansOpenTheirDetails() {
        CurrentCheckOuts screen = open(login("CITY", "alice", "alice123"), R.id.nav_current_checkouts);
        RecyclerView loans = screen.getView().findViewById(R.id.recyclerviewid);
        await(() -> count(loans) == 2);
        click(loans, 0);
        // next() builds the CheckoutView that the row click started.
        CheckoutView loan = next();
        assertEquals("Title: The Silent Harbour", ((TextView) loan.findViewById(R.id.title)).getText().toString());
        String rows = texts(loan.findViewById(R.id.BK));
        assertTrue(rows, rows.endsWith("Branch Name: Central\nIssue Date: 03-03-2025 12.15 PM\nDue Date: 17-03-2025 12.15 PM\n"));
    }

    @Test
    public void pastLoansComeFifteenAPageAndOpenTheirDetails() {
        CirculationHistory screen = open(login("CITY", "alice", "alice123"), R.id.nav_circulation_history);
        RecyclerView loans = screen.getView().findViewById(R.id.recyclerviewid);
        View next = screen.getView().findViewById(R.id.nextbutton);
        // The list, the next button and the loading dialog change at different moments of the same
        // answer, so all three are waited on together.
        await(() -> count(loans) == 15 && next.getVisibility() == View.VISIBLE && !screen.PD.isShowing());
        // Baseline of network threads, so that the next page must not leave an extra queue
        // running.
        int threads = dispatchers();
        next.performClick();
        // The list then holds 16, so the second page's single row joins the first fifteen, and the
        // next button hides because no page follows.
        await(() -> count(loans) == 16 && next.getVisibility() == View.INVISIBLE && !screen.PD.isShowing());
        assertTrue(dispatchers() <= threads);

        // Position 15 is the sixteenth row, the one from the second page; click scrolls to it
        // first.
        click(loans, 15);
        History_View loan = next();
        assertEquals("Available", ((CollapsingToolbarLayout) loan.findViewById(R.id.History_collapsingtoolbar_id)).getTitle());
        String rows = texts(loan.findViewById(R.id.CHBK));
        assertTrue(rows, rows.startsWith("Author: ") && rows.contains("Barcode: C0201\n") && rows.contains("Return Date: 20-01-2024 12.10 PM\n"));
    }

    @Test
    public void aReaderWithoutLoansSeesTheNotices() {
        NavLogoutActivity main = login("CITY", "carol", "carol789");
        CurrentCheckOuts current = open(main, R.id.nav_current_checkouts);
        await(() -> current.getView().findViewById(R.id.notice).getVisibility() == View.VISIBLE);
        CirculationHistory past = open(main, R.id.nav_circulation_history);
        await(() -> past.getView().findViewById(R.id.notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLostConnectionOffersToSendTheRequestAgain() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        offline(() -> {
            CurrentCheckOuts screen = open(main, R.id.nav_current_checkouts);
            AlertDialog alert = told();
            assertEquals("No Internet Connection", shadowOf(alert).getTitle());
            assertFalse(screen.PD.isShowing());
            // Starting the server before OK lets the resent request succeed and fill the list.
            LibraryServer.start();
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RecyclerView loans = screen.getView().findViewById(R.id.recyclerviewid);
            await(() -> count(loans) == 2);
        });
    }
}
