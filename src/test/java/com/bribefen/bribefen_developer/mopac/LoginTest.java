/*
 * Checks LoginActivity: a successful login that a later launch skips, and the errors shown for an
 * empty or unknown library code, empty fields, a wrong password and a lost connection. The checks
 * run in order on one activity, each enter() replacing all three fields and clicking login.
 */
package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;

import librarystub.AppStart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Reader {

    @Test
    public void aReaderLogsInAndANewStartOpensTheMainScreen() {
        NavLogoutActivity main = login("CITY", "alice", "alice123");
        assertEquals("City Public Library", main.getSupportActionBar().getTitle());
        // The stored login makes a new launch open NavLogoutActivity directly, and home waits for
        // its lists.
        home((NavLogoutActivity) AppStart.launch());
    }

    @Test
    public void loginMistakesAreShown() {
        LoginActivity login = (LoginActivity) AppStart.launch();
        TextInputLayout code = login.findViewById(R.id.collegecode);
        TextInputLayout uid = login.findViewById(R.id.userid);
        TextInputLayout pass = login.findViewById(R.id.password);

        enter(login, "", "alice", "alice123");
        // The empty code error is set during the click, while the later errors come only after an
        // answer arrives, so they are awaited.
        assertEquals("This field Can't be empty", code.getError());

        enter(login, "NOWHERE", "alice", "alice123");
        await(() -> "Invalid Library Code".equals(ShadowToast.getTextOfLatestToast()));

        enter(login, "CITY", "", "alice123");
        await(() -> "This field can't be empty".equals(String.valueOf(uid.getError())));
        enter(login, "CITY", "alice", "");
        await(() -> "This field can't be empty".equals(String.valueOf(pass.getError())));

        enter(login, "CITY", "alice", "wrong");
        await(() -> "Invalid User ID or Password".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        offline(() -> {
            enter(login, "CITY", "alice", "alice123");
            // The toast carries the name of Volley's error class, so only containment is checked.
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
            assertFalse(login.PD.isShowing());
        });
    }
}
