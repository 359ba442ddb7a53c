/*
 * Binds VerifyLoginActivity's verify text, email and password inputs and toolbar, and routes taps
 * on the forgot-password text and the login button to forgotPassword and login. The two clickable
 * views are held in this object, not the activity, so unbind can remove their listeners after
 * nulling the activity's fields. The constructor expects an inflated layout, and unbind may be
 * called only once.
 */
package com.velreria.app.feature.onboarding.verification.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class VerifyLoginActivity_ViewBinding implements Unbinder {
  private VerifyLoginActivity target;

  private View forgotPasswordView;

  private View loginButtonView;

  public VerifyLoginActivity_ViewBinding(VerifyLoginActivity target, View source) {
    this.target = target;

    target.mVerifyLoginText = Utils.findRequiredViewAsType(source, R.id.verify_login_text, "field 'mVerifyLoginText'", TextView.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmailInput'", EditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPasswordInput'", EditText.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_forgot_password, "method 'forgotPassword'");
    forgotPasswordView = view;
    // Debounced, so rapid repeated taps do not each start a reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPassword();
      }
    });
    // button_login is bound only as a click target, with no activity field. login can also be
    // reached from the password field's Done key, which does not pass through this listener.
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyLoginActivity target = this.target;
    // target is cleared here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyLoginText = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mAppBar = null;

    // Removing both listeners keeps the views from calling the activity's handlers after unbind.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
