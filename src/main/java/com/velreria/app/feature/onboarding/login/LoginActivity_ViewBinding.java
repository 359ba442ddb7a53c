/*
 * Binds LoginActivity's email and password inputs, toolbar, error text and login button, and
 * attaches click handlers that call startLogin, forgotPassword and onBackClicked. The three
 * clickable views are kept in this object's own fields so unbind can detach their listeners after
 * clearing the activity's fields. The constructor needs an inflated layout, and unbind may run
 * once.
 */
package com.velreria.app.feature.onboarding.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so unbind can remove the click listener; the forgot-password and back views below
   * serve the same purpose.
   */
  private View loginButtonView;

  private View forgotPasswordView;

  private View backButtonView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmailInput'", EditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPasswordInput'", EditText.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.login_error_msg, "field 'mError'", TextView.class);
    View view;
    // One lookup serves both the loginBtn field and the startLogin click, so the view is found
    // once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'loginBtn' and method 'startLogin'");
    target.loginBtn = Utils.castView(view, R.id.button_login, "field 'loginBtn'", TextView.class);
    loginButtonView = view;
    // DebouncingOnClickListener does not pass on rapid repeated taps, so startLogin is not called
    // for every fast tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forgot_password, "method 'forgotPassword'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_back_btn, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mAppBar = null;
    target.mError = null;
    target.loginBtn = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
