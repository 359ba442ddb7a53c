/*
 * Binds SignupActivity's name, email and password inputs, the password TextInputLayout, toolbar,
 * error text, password notice, password label and divider line, plus the signup button. Click
 * handlers route the signup button, back button and terms-of-service view to signup, onBackClicked
 * and onTermsOfServiceClicked. The three clickable views are kept in this object so unbind can
 * detach their listeners; only the signup button also lands in an activity field. unbind clears
 * every activity field, then the listeners, and a second call throws.
 */
package com.velreria.app.feature.onboarding.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  private View signUpButtonView;

  private View backButtonView;

  private View termsOfServiceView;

  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    target.mFirstNameField = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'mFirstNameField'", EditText.class);
    target.mLastNameField = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'mLastNameField'", EditText.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmailField'", EditText.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPasswordField'", EditText.class);
    target.mPasswordTil = Utils.findRequiredViewAsType(source, R.id.signup_password_til, "field 'mPasswordTil'", TextInputLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.signup_error_msg, "field 'mError'", TextView.class);
    View view;
    // A single lookup feeds both the signUpBtn field and the signup click handler; the view is
    // then checked as a TextView.
    view = Utils.findRequiredView(source, R.id.button_signup, "field 'signUpBtn' and method 'signup'");
    target.signUpBtn = Utils.castView(view, R.id.button_signup, "field 'signUpBtn'", TextView.class);
    signUpButtonView = view;
    // Debounced, so rapid repeated taps on the signup button are not each passed on to signup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signup();
      }
    });
    target.passwordNotice = Utils.findRequiredViewAsType(source, R.id.signup_password_notice, "field 'passwordNotice'", TextView.class);
    target.signupPasswordTxt = Utils.findRequiredViewAsType(source, R.id.signup_password_txt, "field 'signupPasswordTxt'", TextView.class);
    // passwordLine is taken as a plain View with no type check, unlike the typed lookups around
    // it.
    target.passwordLine = Utils.findRequiredView(source, R.id.signup_line_4, "field 'passwordLine'");
    // The back and terms views get no activity field; they are kept here only for listener removal
    // in unbind.
    view = Utils.findRequiredView(source, R.id.new_back_btn, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_of_service, "method 'onTermsOfServiceClicked'");
    termsOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfServiceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstNameField = null;
    target.mLastNameField = null;
    target.mEmailField = null;
    target.mPasswordField = null;
    target.mPasswordTil = null;
    target.mAppBar = null;
    target.mError = null;
    target.signUpBtn = null;
    target.passwordNotice = null;
    target.signupPasswordTxt = null;
    target.passwordLine = null;

    // Each stored view loses its listener so it can no longer call into the activity.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    termsOfServiceView.setOnClickListener(null);
    termsOfServiceView = null;
  }
}
