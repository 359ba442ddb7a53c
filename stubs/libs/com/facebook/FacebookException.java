// Stand-in for Facebook Login (com.facebook.android:facebook-login; the real one needs a Facebook app id and its
// servers): a plain sign-in stand-in. Its login screen closes at once as cancelled, so nobody is signed in.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
