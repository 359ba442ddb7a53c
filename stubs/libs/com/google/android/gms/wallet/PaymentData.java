// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a plain payment stand-in;
// Google Pay answers not ready and loads no payment data.
package com.google.android.gms.wallet;

import android.content.Intent;

/** The payment a user chose in Google Pay; as no payment is chosen here, an intent never holds one. */
public final class PaymentData {
    private final PaymentMethodToken paymentMethodToken;

    private PaymentData(PaymentMethodToken paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public static PaymentData getFromIntent(Intent data) {
        return null;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
