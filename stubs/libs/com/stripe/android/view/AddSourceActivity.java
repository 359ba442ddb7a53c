// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stripe's card entry screen: with no Stripe to save a card to, it closes at once, cancelled. */
public class AddSourceActivity extends Activity {
    public static Intent newIntent(Context context, boolean requirePostalField, boolean updatesCustomer) {
        return new Intent(context, AddSourceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
