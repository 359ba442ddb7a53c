// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a plain payment stand-in;
// Google Pay answers not ready and loads no payment data.
package com.google.android.gms.wallet;

import java.util.Collection;

public final class CardRequirements {
    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addAllowedCardNetworks(Collection<Integer> cardNetworks) {
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements();
        }
    }
}
