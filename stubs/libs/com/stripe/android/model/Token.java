// Stand-in for Stripe Android 8.3.0 (com.stripe:stripe-android, with the 8.3.0 signatures): a plain payment
// stand-in, as Stripe's service can't be had here. The customer has no payment source and none can be added.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {
    private final String id;
    private final String type;

    private Token(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /** Reads a token's JSON; null when it is not a token. */
    public static Token fromString(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (!"token".equals(json.optString("object")) || !json.has("id")) return null;
            return new Token(json.getString("id"), json.optString("type", null));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
