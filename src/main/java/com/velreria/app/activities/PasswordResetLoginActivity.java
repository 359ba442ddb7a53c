/*
 * Lets a user who came from a password reset sign in by typing only a password, with the email
 * shown from the launching Intent. onCreate reads the email, request code and token from the
 * Intent. The Done key and the login button both lead to login(). login() sends the credentials
 * through AccountAPI, then passes the returned owner to SignInSession.keep, with a progress dialog
 * shown for the length of the request. Success opens MainTabActivity. Failures are turned into one
 * of four error messages by RetrofitException kind and HTTP status.
 */
package com.velreria.app.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreria.app.VelreriaApplication;
import com.velreria.app.R;
import com.velreria.app.activities.base.BaseActivity;
import com.velreria.app.data.RetrofitException;
import com.velreria.app.data.retrofit.AccountAPI;
import com.velreria.app.dialog.progress.ProgressDialogs;
import com.velreria.app.feature.maintab.MainTabActivity;
import com.velreria.app.feature.onboarding.login.SignInSession;
import com.velreria.app.models.Owner;
import com.velreria.app.core.rx.scheduler.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;

import javax.inject.Inject;

import com.velreria.app.logging.core.AppLogger;

public class PasswordResetLoginActivity extends BaseActivity {
    /**
     * The three view fields are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.toolbar)
    Toolbar mAppBar;

    @BindView(R.id.password_reset_text)
    TextView mPasswordResetText;

    @BindView(R.id.input_password)
    EditText mPasswordInput;

    /**
     * The three injected fields are set by the inject call in onCreate, which must run before
     * login() can use them.
     */
    @Inject
    AccountAPI accountApi;

    @Inject
    SignInSession signInSession;

    @Inject
    SchedulerProvider schedulers;

    /**
     * Set once in onCreate from Intent extras and read later by login() when it builds the
     * request.
     */
    private String email;
    /**
     * Defaults to 0 when the Intent has no request code; it decides which token slots of the
     * request carry the token.
     */
    private int requestCode;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_login);
        ((VelreriaApplication) getApplicationContext()).getAppComponent().inject(this);
        ButterKnife.bind(this);
        setSupportActionBar(mAppBar);
        setToolbarTitle(getString(R.string.login));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setProgressDialog(ProgressDialogs.create(this, R.string.progress_auth));

        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        requestCode = intent.getIntExtra("request_code", 0);
        token = intent.getStringExtra("token");
        // The email is put into the reset message through String.format, so the resource string
        // holds the placeholder for it.
        mPasswordResetText.setText(String.format(getString(R.string.message_reset_password_login), email));

        mPasswordInput.requestFocus();
        // Characters stay masked by the transformation method, while the text is drawn in the
        // default typeface.
        mPasswordInput.setTypeface(Typeface.DEFAULT);
        mPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

        mPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action signs in and is consumed; any other action returns false
                // and keeps its default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        login();
                        return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.button_login)
    public void login() {
        // The password is trimmed, so one made only of spaces counts as empty below.
        final String password = mPasswordInput.getText().toString().trim();
        // An empty password stops here, before any request is sent. Past this check, the third
        // LoginInfo value carries the token only for request code 4003. With 4003, both token
        // slots get the token. With 4004, neither does. With the default 0, only the last one
        // does.
        if (TextUtils.isEmpty(password)) {
            showErrorMessage(R.string.error_empty_password);
            return;
        }

        // The last token argument is sent for every request code except 4004.
        accountApi.signIn(new AccountAPI.LoginInfo(email,
                password,
                requestCode == 4003 ? token : null,
                requestCode != 4004 ? token : null))
                .flatMap(signInSession::keep)
                .observeOn(schedulers.ui())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs when subscribeWith is called below, on the thread that called login(),
                    // so the dialog appears before the request starts.
                    @Override
                    public void accept(Disposable disposable) {
                        showProgressDialog();
                    }
                })
                .doFinally(new Action() {
                    // Hides the dialog after success, after error, or after AutoDispose ends the
                    // chain when the activity's lifecycle scope ends.
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribeWith(new DisposableSingleObserver<Owner>() {
                        // Every error is logged. Only a RetrofitException shows a message; any
                        // other throwable shows nothing to the user.
                        @Override
                        public void onError(Throwable e) {
                            AppLogger.logError(e);
                            if (e instanceof RetrofitException) {
                                RetrofitException data = (RetrofitException) e;
                                // A Java switch matches case labels in any order, so UNEXPECTED
                                // still reaches its own branch even though default is written
                                // above it. Any other kind falls to default. There, a status of
                                // 401 shows the login error, and any other code, for example 500,
                                // shows the maintenance message.
                                switch (data.getKind()) {
                                    case NO_CONNECTION:
                                        showErrorMessage(R.string.error_network);
                                        break;
                                    default:
                                        Integer statusCode = data.getResponse().code();
                                        if (statusCode != 401) {
                                            showErrorMessage(R.string.error_maintenance);
                                            break;
                                        }
                                        showErrorMessage(R.string.error_login);
                                        break;
                                    case UNEXPECTED:
                                        showGenericError();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Owner response) {
                            // The session (owner and city) was kept before the main screen
                            // starts, so that screen can read it. finish() then removes this
                            // screen from the back stack.
                            startActivity(new Intent(PasswordResetLoginActivity.this, MainTabActivity.class));
                            finish();
                        }
                    });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
