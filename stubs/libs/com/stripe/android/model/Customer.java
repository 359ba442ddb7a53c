// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android.model;

public class Customer {
    private final String defaultSource;

    public Customer(String defaultSource) {
        this.defaultSource = defaultSource;
    }

    public String getDefaultSource() {
        return defaultSource;
    }

    /** The customer's saved sources: none here. */
    public java.util.List<CustomerSource> getSources() {
        return java.util.Collections.emptyList();
    }
}
