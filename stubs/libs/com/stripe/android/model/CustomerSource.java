// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A payment source saved on a customer. */
public class CustomerSource {
    private final String id;
    private final String type;

    private CustomerSource(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /** Reads a source's or card's JSON; null when it is neither. */
    public static CustomerSource fromString(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String object = json.optString("object");
            if (!"source".equals(object) && !"card".equals(object)) return null;
            return new CustomerSource(json.getString("id"), "card".equals(object) ? "card" : json.optString("type", null));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getSourceType() {
        return type;
    }
}
