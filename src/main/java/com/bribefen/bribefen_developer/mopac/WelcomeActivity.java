package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The launcher. It opens the settings that every screen reads through sh and writes through
 * editor, then goes to the main screen when a reader is logged in, else to the login screen.
 */
public class WelcomeActivity extends Activity {
    public static SharedPreferences sh;
    public static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sh = getSharedPreferences("mopac", MODE_PRIVATE);
        editor = sh.edit();
        if ("true".equals(sh.getString("loginTest", null))) {
            startActivity(new Intent(this, NavLogoutActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
