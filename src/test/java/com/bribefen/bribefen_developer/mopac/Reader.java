package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import librarystub.AppStart;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a reader does: from its launcher, against the library server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Reader {

    /** Idles the main looper, where Volley answers, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, and returns the intent. */
    static Intent started() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the app started next, as Android does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() {
        return (T) AppStart.follow(started());
    }

    static void enter(LoginActivity login, String code, String user, String password) {
        ((TextInputLayout) login.findViewById(R.id.collegecode)).getEditText().setText(code);
        ((TextInputLayout) login.findViewById(R.id.userid)).getEditText().setText(user);
        ((TextInputLayout) login.findViewById(R.id.password)).getEditText().setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Logs in from the launcher; returns the main screen once its home has loaded. */
    static NavLogoutActivity login(String code, String user, String password) {
        LoginActivity login = (LoginActivity) AppStart.launch();
        enter(login, code, user, password);
        return home(next());
    }

    /** Waits until all five lists of the main screen's home have come, as a reader would. */
    static NavLogoutActivity home(NavLogoutActivity main) {
        View home = main.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        await(() -> ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.pager1)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.pager2)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.recyclerViewql)).getAdapter() != null);
        return main;
    }

    /** Picks an entry of the main screen's menu; returns what content_frame then shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(NavLogoutActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        main.getFragmentManager().executePendingTransactions();
        return (T) main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The texts of the visible TextViews under a view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static <T> T notNull(T value) {
        assertNotNull(value);
        return value;
    }
}
