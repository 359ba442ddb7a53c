// Stand-in for Facebook Login (com.facebook.android:facebook-login; the real one needs a Facebook app id and its
// servers): a plain sign-in stand-in. Its login screen closes at once as cancelled, so nobody is signed in.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

/** Hands an activity's results on to the login flows registered for their request codes. */
public interface CallbackManager {
    /** True when a registered flow took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** A flow's handler of its result. */
    interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** Registers [callback] for [requestCode]; LoginManager uses it. */
    void registerCallback(int requestCode, Callback callback);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, Callback> callbacks = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Callback callback = callbacks.get(requestCode);
                    return callback != null && callback.onActivityResult(resultCode, data);
                }

                @Override
                public void registerCallback(int requestCode, Callback callback) {
                    callbacks.put(requestCode, callback);
                }
            };
        }
    }
}
