// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a plain payment stand-in;
// Google Pay answers not ready and loads no payment data.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    private final String token;

    private PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
