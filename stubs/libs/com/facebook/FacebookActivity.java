// Stand-in for Facebook Login (com.facebook.android:facebook-login; the real one needs a Facebook app id and its
// servers): a plain sign-in stand-in. Its login screen closes at once as cancelled, so nobody is signed in.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/** Where Facebook's login would be shown: it closes at once, as a user who cancels. */
public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
