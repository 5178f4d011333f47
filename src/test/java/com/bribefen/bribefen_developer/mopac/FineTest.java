/*
 * Checks the Fine screen that the main screen's menu opens. It covers the amount shown, whether
 * the pay button is enabled, the hand-off to PayFine with the amount and mobile extras, and what
 * the reader is told when offline or when a payment comes back unpaid. Every test except the
 * offline one starts through fine(), which logs in through Reader and waits until the screen has
 * settled.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FineTest extends Reader {

    /**
     * Opens the reader's fine and waits for both answers on the amount (Fine asks when it creates its
     * view and when it resumes) and for the reader's details.
     */
    static Fine fine(String code, String user, String password) {
        Fine screen = open(login(code, user, password), R.id.nav_fine);
        ListView amount = screen.getView().findViewById(R.id.fine);
        // Single-element arrays let the lambda given to await keep state across its calls, since a
        // lambda can only capture effectively final locals.
        ListAdapter[] shown = {null};
        int[] answers = {0};
        await(() -> {
            // Counts each new adapter instance once, e.g. null to A to B gives 2, so the wait ends
            // only after the second answer has replaced the list.
            if (amount.getAdapter() != shown[0]) {
                shown[0] = amount.getAdapter();
                answers[0]++;
            }
            return answers[0] == 2 && amount.getChildCount() == 1 && screen.Cardnumber != null;
        });
        return screen;
    }

    /**
     * Each visible text ends in a newline, and an empty or hidden textView2 adds nothing, which is
     * why the credit case reads as one line.
     */
    static String shown(Fine screen) {
        return texts(screen.getView().findViewById(R.id.fine)) + texts(screen.getView().findViewById(R.id.textView2));
    }

    @Test
    public void aFineDueCanBePaidFromItsScreen() {
        Fine screen = fine("CITY", "alice", "alice123");
        assertEquals("Your Fine Amount: 25.50\n", shown(screen));
        // Pay finishes the Fine activity and starts PayFine; next() builds that started activity
        // so that its intent extras can be read.
        screen.getView().findViewById(R.id.pay).performClick();
        assertTrue(screen.getActivity().isFinishing());
        PayFine pay = next();
        assertEquals("25.50", pay.getIntent().getStringExtra("amount"));
        assertEquals("0201234567", pay.getIntent().getStringExtra("mobile"));
    }

    @Test
    public void creditsNoFinesMissingDetailsAndNoPaymentModeLeaveNothingToPay() {
        // The readers cover a credit, no fines, a fine with missing details, and a TOWN library
        // without a payment facility; only erin's pay button is clicked, and it must start no
        // activity.
        Fine screen = fine("CITY", "bob", "bob456");
        assertEquals("Your Credit Amount: 5.50\n", shown(screen));
        assertFalse(screen.getView().findViewById(R.id.pay).isEnabled());

        screen = fine("CITY", "carol", "carol789");
        assertEquals("You have no outstanding fines\n", shown(screen));
        assertFalse(screen.getView().findViewById(R.id.pay).isEnabled());

        screen = fine("CITY", "erin", "erin000");
        screen.getView().findViewById(R.id.pay).performClick();
        assertTrue(shown(screen), shown(screen).startsWith("Your Fine Amount: 1.00\nSomething is missing!"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        screen = fine("TOWN", "dave", "dave321");
        assertEquals("Your Fine Amount: 3.00\nSorry! Payment facility is not available\n", shown(screen));
        assertFalse(screen.getView().findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void aLostConnectionIsToldAndTheLoadingEnds() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        offline(() -> {
            Fine screen = open(main, R.id.nav_fine);
            assertEquals("No Internet Connection", shadowOf(told()).getTitle());
            // The loading dialog must close after the failure, or await fails once its 20 second
            // limit passes.
            await(() -> !screen.PD.isShowing());
        });
    }

    @Test
    public void anUnpaidPaymentIsToldAndTheAppReturnsToTheMainScreen() {
        Fine screen = fine("CITY", "alice", "alice123");
        screen.getView().findViewById(R.id.pay).performClick();
        PayFine pay = next();
        assertTrue(texts(pay.findViewById(R.id.payment)).contains("Amount: 25.50"));
        // The gateway answers not paid unless answerPaid(true) was called, so the dialog that
        // follows carries the failure message.
        pay.findViewById(R.id.confirm).performClick();
        AlertDialog told = told();
        String message = shadowOf(told).getMessage().toString();
        assertTrue(message, message.startsWith("Your fine of 25.50 was not paid."));
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK, PayFine finishes and starts the main screen, which home() waits on until its
        // five lists have loaded.
        await(pay::isFinishing);
        home(next());
    }
}
