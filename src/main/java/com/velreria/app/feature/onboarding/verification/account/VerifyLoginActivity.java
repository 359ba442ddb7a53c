/*
 * Asks for the password of the email passed in the launching intent, then signs in or requests a
 * password reset. onCreate copies the email, request code and token extras into fields that both
 * network paths reuse. login signs in, keeps the session through SignInSession and opens
 * MainTabActivity. forgotPassword requests a reset and passes the same three values to
 * PasswordResetLoginActivity. Both show a progress dialog while running, are disposed with the
 * activity lifecycle, and map RetrofitException kinds to messages the same way.
 */
package com.velreria.app.feature.onboarding.verification.account;

import javax.inject.Inject;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.PasswordResetLoginActivity;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.velreria.app.data.RetrofitException;
import com.velreria.app.data.retrofit.AccountAPI;
import com.velreria.app.dialog.progress.ProgressDialogs;
import com.velreria.app.feature.maintab.MainTabActivity;
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity;
import com.velreria.app.feature.onboarding.login.SignInSession;
import com.velreria.app.models.Owner;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class VerifyLoginActivity extends BaseActivity {
	/**
	 * Set once in onCreate from intent extras; requestCode is 0 when its extra is absent.
	 */
	private String email;
	private int requestCode;
	private String token;

	@BindView(R.id.input_email)
	EditText mEmailInput;

	@BindView(R.id.input_password)
	EditText mPasswordInput;

	@BindView(R.id.verify_login_text)
	TextView mVerifyLoginText;

	@BindView(R.id.toolbar)
	Toolbar mAppBar;

	@Inject AccountAPI accountApi;
	@Inject SignInSession signInSession;

	@Inject SchedulerProvider schedulers;

	/**
	 * When canGoBack is false, back opens FrontpageActivity and closes this screen instead of
	 * returning to the previous one.
	 */
	@Override
	public void onBackPressed() {
		if (!canGoBack) {
			startActivity(new Intent(this, FrontpageActivity.class));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	public VerifyLoginActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout is set before ButterKnife.bind so the bound ids exist, and
		// injection fills accountApi, signInSession and schedulers before any handler runs.
		setContentView(R.layout.activity_verify_account_login);
		((VelreriaApplication) getApplicationContext()).getAppComponent().inject(this);
		ButterKnife.bind(this);

		setSupportActionBar(mAppBar);
		setToolbarTitle(getString(R.string.login));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		email = getIntent().getStringExtra("email");
		requestCode = getIntent().getIntExtra("request_code", 0);
		token = getIntent().getStringExtra("token");

		// An empty or missing email shows a default error, is recorded in Crashlytics, and
		// finishes the activity.
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this,
					R.string.error_default,
					Toast.LENGTH_SHORT).show();
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("mEmail is empty"));
			finish();
		}

		// Show correct email
		mEmailInput.setText(email);
		// Shown read-only; both requests use the email field from the intent, not this input's
		// text.
		mEmailInput.setEnabled(false);
		mEmailInput.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.dark_gray));

		mVerifyLoginText.setText(R.string.message_verify_login);
		// force focus on password
		mPasswordInput.requestFocus();

		// Use the default typeface for the password input
		mPasswordInput.setTypeface(Typeface.DEFAULT);

		mPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
		// Done on the keyboard signs in like the login button; other actions return false so
		// default handling still applies.
		mPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Builds a new dialog titled by the string resource and makes it the current one before
	 * showing it.
	 */
	private void showProgressDialog(int title) {
		setProgressDialog(ProgressDialogs.create(this, title));
		showProgressDialog();
	}

	/**
	 * Takes the Disposable only to fit doOnSubscribe; the argument is unused.
	 */
	private void showAuthProgress(Disposable disposable) {
		showProgressDialog(R.string.progress_auth);
	}


	/**
	 * Sends the stored email with the other three LoginInfo values null. The request runs on io
	 * and reports on ui, and doFinally hides the dialog on success, error or disposal.
	 */
	@OnClick
	public void forgotPassword() {
		// Request a password reset for the account's email
		accountApi.resetPassword(new AccountAPI.LoginInfo(email, null, null, null))
				.subscribeOn(schedulers.io())
				.observeOn(schedulers.ui())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) {
						showProgressDialog(R.string.progress_loading);
					}
				})
				.doFinally(new Action() {
					@Override
					public void run() {
						hideProgressDialog();
					}
				})
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
					@Override
					public void onError(Throwable e) {
						Timber.e(e);
						// Non-Retrofit errors are only logged. Other kinds with a response show
						// the login error for 401 and the maintenance message for any other code;
						// without a response nothing is shown.
						if (e instanceof RetrofitException) {
							switch (((RetrofitException) e).getKind()) {
								case UNEXPECTED:
									showGenericError();
									break;
								case NO_CONNECTION:
									showErrorMessage(R.string.error_network);
									break;
								default:
									if (((RetrofitException) e).getResponse() != null) {

										if (((RetrofitException) e).getResponse().code() == 401)
											showErrorMessage(R.string.error_login);
										else
											showErrorMessage(R.string.error_maintenance);
									}

									break;
							}
						}
					}

					@Override
					public void onComplete() {
						// Forwards the email, request code and token unchanged and finishes, so
						// back skips this screen.
						Intent i = new Intent(VerifyLoginActivity.this, PasswordResetLoginActivity.class);
						i.putExtra("email", email);
						i.putExtra("request_code", requestCode);
						i.putExtra("token", token);
						startActivity(i);
						finish();
					}
				});
	}

	@OnClick
	public void login() {
		// Read the password
		String password = mPasswordInput.getText().toString().trim();

		// Because the password is trimmed, input of only spaces counts as empty, and no request is
		// sent.
		if (TextUtils.isEmpty(password)) {
			showErrorMessage(R.string.error_empty_password);
			return;
		}
		
		// requestCode picks the token's slot: 4003 sends it third with null fourth, 4004 the
		// reverse, and any other code, including 0, sends null in both. The result then passes
		// through signInSession.keep, whose Owner reaches onSuccess.
		accountApi.signIn(new AccountAPI.LoginInfo(
				email,
				password,
				requestCode == 4003 ? token : null,
				requestCode == 4004 ? token : null)
		)
				.flatMap(signInSession::keep)
				.doOnSubscribe(this::showAuthProgress)
				.doFinally(this::hideProgressDialog)
				.observeOn(schedulers.ui())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Owner>() {
					@Override
					public void onError(Throwable e) {
						Timber.e(e);
						if (e instanceof RetrofitException) {
							switch (((RetrofitException) e).getKind()) {
								case UNEXPECTED:
									showGenericError();
									break;
								case NO_CONNECTION:
									showErrorMessage(R.string.error_network);
									break;
								default:
									if (((RetrofitException) e).getResponse() != null) {

										if (((RetrofitException) e).getResponse().code() == 401)
											showErrorMessage(R.string.error_login);
										else
											showErrorMessage(R.string.error_maintenance);}
									break;
							}
						}
					}

					@Override
					public void onSuccess(Owner owner) {
						// The session (owner and city) was kept before MainTabActivity starts.
						// Finishing keeps back from returning to this login step.

						// start the homepage activity
						startActivity(new Intent(VerifyLoginActivity.this, MainTabActivity.class));
						VerifyLoginActivity.this.finish();
					}
				});
	}
}
