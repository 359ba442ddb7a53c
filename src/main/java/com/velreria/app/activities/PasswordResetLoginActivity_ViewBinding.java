/*
 * Connects the password-reset login screen to its layout. The constructor looks up the toolbar,
 * the reset text and the password field by id, stores them in the activity's fields, and makes the
 * login button call login(). unbind() reverses all of this and can run only once.
 */
package com.velreria.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class PasswordResetLoginActivity_ViewBinding implements Unbinder {
    private PasswordResetLoginActivity target;

    /**
     * Kept so that unbind() can remove the click listener it set.
     */
    private View loginButton;

    public PasswordResetLoginActivity_ViewBinding(PasswordResetLoginActivity target, View source) {
        this.target = target;

        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
        target.mPasswordResetText = Utils.findRequiredViewAsType(source, R.id.password_reset_text, "field 'mPasswordResetText'", TextView.class);
        target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPasswordInput'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
        loginButton = view;
        // ButterKnife's debouncing listener lets a quick second tap through only after the first
        // has been handled, which prevents a double sign-in from one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
    }

    @Override
    public void unbind() {
        final PasswordResetLoginActivity target = this.target;
        // A second unbind() throws, because target is cleared to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mPasswordResetText = null;
        target.mPasswordInput = null;

        loginButton.setOnClickListener(null);
        loginButton = null;
    }
}
