// Stand-in for Google Pay (com.google.android.gms:play-services-wallet, not served): a plain payment stand-in;
// Google Pay answers not ready and loads no payment data.
package com.google.android.gms.wallet;

/** What a payment would ask for; no payment is made here, so the details are not kept. */
public final class PaymentDataRequest {
    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            return this;
        }

        public Builder addAllowedPaymentMethod(int paymentMethod) {
            return this;
        }

        public Builder setCardRequirements(CardRequirements cardRequirements) {
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest();
        }
    }
}
