// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth; the real one needs Google accounts and
// servers): a plain sign-in stand-in. Its sign-in screen closes at once as cancelled, so nobody is signed in.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
