// Stand-in for the Places SDK (com.google.android.libraries.places:places, served only as 6.x, which lacks these
// calls): a plain stand-in, as the Places service can't be had here.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    /** A client for the Places service; it finds no place, as there is no service to ask. */
    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient() {
        };
    }
}
