// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served): a plain stand-in;
// the actions would go to Google's index, which can't be had here.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public Task<Void> start(Action action) {
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        return Tasks.forResult(null);
    }
}
