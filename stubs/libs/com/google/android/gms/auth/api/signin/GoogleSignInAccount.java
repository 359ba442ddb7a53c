// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth; the real one needs Google accounts and
// servers): a plain sign-in stand-in. Its sign-in screen closes at once as cancelled, so nobody is signed in.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account; the stand-in never has one. */
public final class GoogleSignInAccount {
    private String idToken;
    private String email;
    private String givenName;
    private String familyName;

    private GoogleSignInAccount() {
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
