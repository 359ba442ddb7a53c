// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android;

import android.content.Context;
import com.stripe.android.model.Customer;
import com.stripe.android.model.Source;
import java.net.HttpURLConnection;

public class CustomerSession {
    static final String API_VERSION = "2017-06-05";
    private static CustomerSession instance;
    private String ephemeralKey;

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        // As Stripe's does, the session asks the app for the customer's key at once.
        keyProvider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String stripeResponseJson) {
                ephemeralKey = stripeResponseJson;
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                ephemeralKey = null;
            }
        });
    }

    public static void initCustomerSession(EphemeralKeyProvider keyProvider) {
        instance = new CustomerSession(keyProvider);
    }

    public static CustomerSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Attempted to get instance of CustomerSession without initialization.");
        }
        return instance;
    }

    public static void endCustomerSession() {
        instance = null;
    }

    /** The customer, unpaid: no payment source. */
    public void retrieveCurrentCustomer(CustomerRetrievalListener listener) {
        // Answers at once, on the calling thread, with a customer that has no default source.
        // Stripe's own session fetches the customer over the network and answers later.
        listener.onCustomerRetrieved(new Customer(null));
    }

    public void updateCurrentCustomer(CustomerRetrievalListener listener) {
        retrieveCurrentCustomer(listener);
    }

    public void addCustomerSource(Context context, String sourceId, String sourceType, SourceRetrievalListener listener) {
        // This always fails with 503 and sends no request, so onSourceRetrieved is never called.
        // Stripe's own session attaches the source to the customer.
        listener.onError(HttpURLConnection.HTTP_UNAVAILABLE, "Stripe is not available: no source can be added.");
    }

    public void deleteCustomerSource(Context context, String sourceId, SourceRetrievalListener listener) {
        listener.onError(HttpURLConnection.HTTP_NOT_FOUND, "No such source: " + sourceId);
    }

    public void setCustomerDefaultSource(Context context, String sourceId, String sourceType,
                                         CustomerRetrievalListener listener) {
        listener.onError(HttpURLConnection.HTTP_NOT_FOUND, "No such source: " + sourceId);
    }

    public interface CustomerRetrievalListener {
        void onCustomerRetrieved(Customer customer);

        void onError(int errorCode, String errorMessage);
    }

    public interface SourceRetrievalListener {
        void onSourceRetrieved(Source source);

        void onError(int errorCode, String errorMessage);
    }
}
