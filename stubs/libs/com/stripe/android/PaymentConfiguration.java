// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android;

public class PaymentConfiguration {
    private static PaymentConfiguration instance;
    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static PaymentConfiguration getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Attempted to get instance of PaymentConfiguration without initialization.");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
