/*
 * Hosts the signed-in screens. A drawer either swaps a fragment into content_frame, opens the
 * library-details dialog, loads a web address kept in the shared settings, or signs the reader
 * out. The title and both web addresses are read from WelcomeActivity.sh, so the launcher must
 * have assigned it in this process before this activity starts. One ActionBarDrawerToggle is
 * shared by the drawer listener and the action bar's home button.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The main screen, under the library's name. Its drawer menu shows each screen in content_frame;
 * it opens on the new arrivals.
 */
public class NavLogoutActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_logout);
        setTitle(WelcomeActivity.sh.getString("title", null));
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is registered as the drawer's listener and then synced, so the home icon
        // matches whether the drawer is open or closed at start.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Runs only on first creation. After a rotation the fragment manager restores whichever
        // screen was in content_frame, and showing NewArrivals here would replace it.
        if (savedInstanceState == null) {
            show(new NewArrivals());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-button tap to open or close the drawer. Any other item
        // falls through to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Closed before the switch, so it also happens on logout and for ids no case matches.
        drawer.closeDrawers();
        switch (item.getItemId()) {
            case R.id.nav_new_arrivals:
                show(new NewArrivals());
                break;
            case R.id.nav_book_search:
                show(new BookSearch());
                break;
            case R.id.nav_personal_details:
                show(new PersonalDetails());
                break;
            case R.id.nav_current_checkouts:
                show(new CurrentCheckOuts());
                break;
            case R.id.nav_circulation_history:
                show(new CirculationHistory());
                break;
            case R.id.nav_fine:
                show(new Fine());
                break;
            case R.id.nav_library_details:
                // Shown with arguments, as LibraryRules shows its dialog: the close button reads them.
                LibraryDetailsView details = new LibraryDetailsView();
                Bundle args = new Bundle();
                args.putBoolean("notAlertDialog1", true);
                details.setArguments(args);
                details.show(getFragmentManager(), "dialog1");
                break;
            case R.id.nav_purchase_suggestion:
                show(new webview(WelcomeActivity.sh.getString("purchasesug", null)));
                break;
            case R.id.nav_search_history:
                show(new webview(WelcomeActivity.sh.getString("searchistry", null)));
                break;
            case R.id.nav_logout:
                // Clears every stored setting, not only the login flag, so the title and web
                // addresses go too. commit writes them out before the login screen starts.
                WelcomeActivity.editor.clear();
                WelcomeActivity.editor.commit();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing means Back from the login screen cannot return to this signed-in
                // screen.
                finish();
                break;
        }
        // True for every item, matched or not, so the drawer marks it selected.
        return true;
    }

    private void show(Fragment fragment) {
        // Replace drops whatever fragment content_frame held. No back-stack entry is added, so
        // Back leaves the activity instead of stepping through earlier screens.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
