// Stand-in for Facebook Login (com.facebook.android:facebook-login; the real one needs a Facebook app id and its
// servers): a plain sign-in stand-in. Its login screen closes at once as cancelled, so nobody is signed in.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
