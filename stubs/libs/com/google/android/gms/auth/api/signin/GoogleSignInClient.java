// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth; the real one needs Google accounts and
// servers): a plain sign-in stand-in. Its sign-in screen closes at once as cancelled, so nobody is signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Opens the sign-in screen, which answers at once as cancelled. */
    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }
}
