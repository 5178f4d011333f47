package com.bribefen.bribefen_developer.mopac;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import librarystub.AppStart;
import librarystub.LibraryServer;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs the app as a reader does: from its launcher, against the library server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Reader {

    /**
     * Runs the main looper, where Volley answers and views are laid out, until the condition holds. It
     * runs one task at a time and checks after each, so that a condition sees every answer.
     */
    static void await(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            if (!looper.isIdle()) {
                looper.runOneTask();
                continue;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    /** Waits until a dialog that tells the reader something (not a progress dialog) shows, and returns it. */
    static AlertDialog told() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the steps with the server stand-in stopped, as when the connection is lost; it runs again after. */
    static void offline(Runnable steps) {
        LibraryServer.stop();
        try {
            steps.run();
        } finally {
            LibraryServer.start();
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

    /** Logs in from the launcher (the reader before logs out); returns the main screen once its home has loaded. */
    static NavLogoutActivity login(String code, String user, String password) {
        Activity screen = AppStart.launch();
        if (screen instanceof NavLogoutActivity) {
            open(home((NavLogoutActivity) screen), R.id.nav_logout);
            screen = next();
        }
        enter((LoginActivity) screen, code, user, password);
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

    /** Scrolls a list to a row and clicks it, once the list has laid it out. */
    static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The address that a WebViewActivity shows. */
    static String loaded(WebViewActivity page) {
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The request queues' network threads alive now, four a queue until it is stopped. */
    static int dispatchers() {
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The timer threads alive now: the home's sliders run one each. */
    static int timers() {
        return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
