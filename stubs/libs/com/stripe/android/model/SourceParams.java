// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android.model;

/** What a new source is made from; no source is made here, so the values are not kept. */
public class SourceParams {
    private SourceParams() {
    }

    public static SourceParams createCustomParams() {
        return new SourceParams();
    }

    public SourceParams setToken(String token) {
        return this;
    }

    public SourceParams setType(String type) {
        return this;
    }
}
