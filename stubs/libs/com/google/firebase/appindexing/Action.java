// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served): a plain stand-in;
// the actions would go to Google's index, which can't be had here.
package com.google.firebase.appindexing;

/** A user's action on a piece of content; nothing is indexed here, so only its kind is made. */
public class Action {
    public Action() {
    }
}
