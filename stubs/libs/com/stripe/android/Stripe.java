// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android;

import android.content.Context;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;

public class Stripe {
    public Stripe(Context context, String publishableKey) {
    }

    /** Would ask Stripe to create the source; Stripe can't be reached here, so this always fails. */
    public Source createSourceSynchronous(SourceParams params) {
        throw new IllegalStateException("Stripe is not available: no source can be created.");
    }
}
