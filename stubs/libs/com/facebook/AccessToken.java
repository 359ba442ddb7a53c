// Stand-in for Facebook Login (com.facebook.android:facebook-login; the real one needs a Facebook app id and its
// servers): a plain sign-in stand-in. Its login screen closes at once as cancelled, so nobody is signed in.
package com.facebook;

public final class AccessToken {
    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
