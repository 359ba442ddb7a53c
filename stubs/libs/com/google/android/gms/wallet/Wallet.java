// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a plain payment stand-in;
// Google Pay answers not ready and loads no payment data.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {
    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        private WalletOptions() {
        }

        public static final class Builder {
            /** 1 is production, 3 the test environment; either way no payment is made here. */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
