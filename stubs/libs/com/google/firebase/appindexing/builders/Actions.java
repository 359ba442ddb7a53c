// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served): a plain stand-in;
// the actions would go to Google's index, which can't be had here.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {
    private Actions() {
    }

    public static Action newView(String name, String url) {
        return new Action();
    }
}
