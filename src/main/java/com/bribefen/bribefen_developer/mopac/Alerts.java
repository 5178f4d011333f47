package com.bribefen.bribefen_developer.mopac;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs for a request that failed on the network. Their button runs the caller's listener,
 * which sends the request again.
 */
public class Alerts {
    public static void timeoutErrorAlert(Context context, DialogInterface.OnClickListener retry) {
        show(context, "Time Out", "The server took too long to answer.", retry);
    }

    public static void internetConnectionErrorAlert(Context context, DialogInterface.OnClickListener retry) {
        show(context, "No Internet Connection", "You need to have Mobile Data or wifi to access this.", retry);
    }

    private static void show(Context context, String title, String message, DialogInterface.OnClickListener retry) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Retry", retry)
                .show();
    }
}
