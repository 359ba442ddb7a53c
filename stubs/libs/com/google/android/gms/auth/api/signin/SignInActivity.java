// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth; the real one needs Google accounts and
// servers): a plain sign-in stand-in. Its sign-in screen closes at once as cancelled, so nobody is signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

/** Where Google's account picker would be shown: it closes at once, as a user who cancels. */
public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
