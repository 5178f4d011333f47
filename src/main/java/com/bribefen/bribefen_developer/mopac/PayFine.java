/*
 * Shows the fine details passed in the intent. One tap on confirm asks the server for a hash, then
 * hands that hash to the PayUMoney gateway with the same key, transaction id, amount and product
 * text. Every outcome ends in the same dialog: an error reply, a network failure, or the gateway's
 * paid or unpaid result. Its Ok starts a fresh main screen and finishes this one.
 */
package com.bribefen.bribefen_developer.mopac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import payumoneystub.PayUMoneyGateway;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays a reader's fine, from the extras that Fine puts. On the reader's confirmation it gets the
 * payment hash from the server, hands the payment to the PayUMoney gateway, tells the reader the
 * outcome and returns to the main screen, which Fine closed.
 */
public class PayFine extends Activity {
    /**
     * Filled once from the extras and sent on unchanged. amount stays the string Fine put, so it
     * is shown and paid exactly as given.
     */
    String cardnumber, name, email, mobile, amount;
    /**
     * Sent both in the hash request and to the gateway, so the two calls carry the same product
     * text.
     */
    String productinfo = "Library Fine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fine);
        Bundle extras = getIntent().getExtras();
        cardnumber = extras.getString("cardnumber");
        name = extras.getString("name");
        email = extras.getString("email");
        mobile = extras.getString("mobile");
        amount = extras.getString("amount");
        ((TextView) findViewById(R.id.payment)).setText("Card Number: " + cardnumber + "\nName: " + name
                + "\nEmail ID: " + email + "\nContact Number: " + mobile + "\nAmount: " + amount);
        final Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the request so a second tap cannot start a second transaction.
                // It is never enabled again because every outcome leaves the screen through tell.
                confirm.setEnabled(false);
                pay();
            }
        });
    }

    private void pay() {
        // "TXN" followed by the millisecond clock. Final so that both callbacks can hand the
        // gateway the same id that went into the hash request.
        final String txnid = "TXN" + System.currentTimeMillis();
        // Read once here and reused in the gateway call, so hash and payment use the same merchant
        // key.
        final String key = WelcomeActivity.sh.getString("payumoneymkey", null);
        new ServiceWrapper(null).newHashCall(key, txnid, amount, productinfo, name, email).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                // Posting to the UI thread keeps the dialog and gateway call there, whichever
                // thread Retrofit calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx answer or an empty body stops here. The dialog then reports
                        // the HTTP code, for example 500.
                        if (!response.isSuccessful() || response.body() == null) {
                            tell("Payment could not be started: the server answered " + response.code());
                            return;
                        }
                        PayUMoneyGateway.pay(WelcomeActivity.sh.getString("payumoneymid", null), key, txnid, amount,
                                productinfo, name, email, mobile, response.body(), new PayUMoneyGateway.Listener() {
                                    @Override
                                    public void onResult(String txnid, boolean paid) {
                                        // Reports the transaction id the gateway passes back,
                                        // which shadows the outer txnid.
                                        tell(paid ? "Your fine of " + amount + " is paid. Transaction " + txnid
                                                : "Your fine of " + amount + " was not paid. Transaction " + txnid);
                                    }
                                });
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, final Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tell("Payment could not be started: " + t.getMessage());
                    }
                });
            }
        });
    }

    private void tell(String message) {
        // Not cancelable, so Back cannot dismiss it and leave the screen with its confirm button
        // disabled. Ok is the only way out.
        new AlertDialog.Builder(this)
                .setTitle("Fine Payment")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(PayFine.this, NavLogoutActivity.class));
                        finish();
                    }
                })
                .show();
    }
}
