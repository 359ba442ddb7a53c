/*
 * Runs the login screen: it collects an email and password, validates them as the user types, and
 * hands the trimmed credentials to LoginViewModel when the form is valid. The view model's
 * LiveData streams drive the rest: a progress dialog, error messages, moving to MainActivity on
 * success, and launching intent senders whose results ActivityResultObserver reports back to the
 * request's callback. Each text watcher reacts only while its own field has focus and marks that
 * field as touched, so validation errors are shown only for fields the user has edited. Back
 * navigation goes to FrontpageActivity unless the view model reports a logged-in user.
 */
package com.velreria.app.feature.onboarding.login

import javax.inject.Inject
import com.velreria.app.feature.openUrl

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.velreria.app.R
import com.velreria.app.data.AppConfig
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.helpers.Resource
import com.velreria.app.helpers.ResultStatus
import com.velreria.app.helpers.TextWatcherAdapter
import com.velreria.app.helpers.Validator
import org.jetbrains.anko.internals.AnkoInternals
import rx_activity_result2.RxActivityResult

class LoginActivity : BaseActivity() {
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var loginViewModel: LoginViewModel
    // Set once the user has typed into the email field
    private var emailValid = false
    // Set once the user has typed into the password field
    private var passwordValid = false
    /**
     * Gates startLogin and is written only by applyValidation; it starts false, so login does
     * nothing until validation succeeds.
     */
    private var formValid = false

    @BindView(R.id.login_btn)
    lateinit var loginBtn: TextView
    @BindView(R.id.app_bar)
    lateinit var mAppBar: Toolbar
    @BindView(R.id.input_email)
    lateinit var mEmailInput: EditText
    @BindView(R.id.error)
    lateinit var mError: TextView
    @BindView(R.id.input_password)
    lateinit var mPasswordInput: EditText
    private var signUpMethod = ""
    /**
     * These resolve the same view ids as mEmailInput and mPasswordInput, looked up again on every
     * access.
     */
    private val input_email: EditText get() = findViewById(R.id.input_email)
    private val input_password: EditText get() = findViewById(R.id.input_password)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_login)
        ButterKnife.bind(this)
        setSupportActionBar(mAppBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // viewModelFactory must already be injected at this point, or the lateinit access throws.
        loginViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
        mPasswordInput.typeface = Typeface.DEFAULT
        mPasswordInput.transformationMethod = PasswordTransformationMethod()
        mPasswordInput.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
            override fun onEditorAction(textView: android.widget.TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // 6 is EditorInfo.IME_ACTION_DONE
                if (actionId != 6) {
                    return false
                }
                // Pressing Done on the keyboard takes the same path as the login button; returning
                // true consumes the action.
                startLogin()
                return true
            }
        })
        // A missing extra becomes an empty string, which is still forwarded to MainActivity on
        // success.
        signUpMethod = intent?.getStringExtra("mSignUpMethod") ?: ""
        val emailFromExtras = intent?.getStringExtra("email")
        // A prefilled email is set while the field is unfocused, so its watcher ignores it and
        // emailValid stays false.
        if (!emailFromExtras.isNullOrEmpty()) {
            mEmailInput.setText(emailFromExtras)
            mPasswordInput.requestFocus()
        }
        addTextWatchers()
        ActivityHelper(this).setup()
        loginViewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                if (loading) {
                    ActivityHelper.showProgressDialog(this@LoginActivity, R.string.progress_auth)
                } else {
                    ActivityHelper.dismissProgressDialog(this@LoginActivity)
                }
            }
        })
        loginViewModel.errorMessage.observe(this, object : Observer<Resource<out String>> {
            override fun onChanged(message: Resource<out String>) {
                // Messages with null data show nothing.
                message.data?.let { msg ->
                    ActivityHelper.showError(this@LoginActivity, msg)
                }
            }
        })
        loginViewModel.loginSuccess.observe(this, object : Observer<Resource<*>> {
            override fun onChanged(success: Resource<*>) {
                // Any emission navigates, whatever the Resource's status, and this screen is
                // finished so it is not left on the back stack.
                AnkoInternals.internalStartActivity(this@LoginActivity, MainActivity::class.java,
                    arrayOf("mSignUpMethod" to signUpMethod))
                finish()
            }
        })
        loginViewModel.activityRequests.observe(this, object : Observer<LoginViewModel.ResultRequest> {
            override fun onChanged(request: LoginViewModel.ResultRequest) {
                val intent = request.intent
                // The request's intent sender is launched with an empty fill-in intent and zero
                // flags; the observer turns the result into a call on request.callback.
                RxActivityResult.on(this@LoginActivity).startIntentSender(intent, Intent(), 0, 0, 0)
                    .subscribeWith(ActivityResultObserver(request))
            }
        })
    }

    override fun onBackPressed() {
        handleBack()
    }

    @OnClick(R.id.back_btn)
    fun onBackClicked() {
        handleBack()
    }

    private fun handleBack() {
        // Without a logged-in user, back restarts FrontpageActivity explicitly and finishes this
        // screen instead of popping it.
        if (loginViewModel.isLoggedIn) {
            super.onBackPressed()
        } else {
            startActivity(Intent(this, FrontpageActivity::class.java))
            finish()
        }
    }

    private fun addTextWatchers() {
        input_email.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // The focus check makes programmatic text changes, such as the prefill, skip
                // validation.
                if (input_email.isFocused) {
                    emailValid = true
                    // Both fields are validated together, pairing the new text with the other
                    // field's current text.
                    applyValidation(Validator.validate(
                        text.toString(),
                        input_password.text.toString()))
                }
            }
        })
        input_password.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (input_password.isFocused) {
                    passwordValid = true
                    applyValidation(Validator.validate(
                        input_email.text.toString(),
                        text.toString()))
                }
            }
        })
    }

    /**
     * On ERROR the message appears only if the field named in the result has been touched. For
     * example, if only the email was typed and the result names PASSWORD, the error is cleared,
     * while formValid and the button colour keep their previous values.
     */
    fun applyValidation(validation: Validator.ValidationResult) {
        if (validation.resource.status == ResultStatus.SUCCESS) {
            clearError()
            formValid = true
            loginBtn.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else if (validation.resource.status == ResultStatus.ERROR) {
            if (!isFieldValid(validation)) {
                clearError()
            } else {
                mError.visibility = View.VISIBLE
                (validation.resource.data as Int?)?.let { resId ->
                    mError.setText(resId)
                }
                formValid = false
                loginBtn.setTextColor(ContextCompat.getColor(this, R.color.shade_gray))
            }
        }
    }

    private fun clearError() {
        mError.visibility = View.GONE
        mError.text = ""
    }

    /**
     * Returns the touched flag of the field named in the result; any other field value gives
     * false, which clears the error.
     */
    private fun isFieldValid(result: Validator.ValidationResult): Boolean {
        if (result.field == Validator.ValidationResult.Field.EMAIL) {
            return emailValid
        }
        if (result.field == Validator.ValidationResult.Field.PASSWORD) {
            return passwordValid
        }
        return false
    }

    @OnClick(R.id.forgot_password)
    fun forgotPassword() {
        // Opens the configured forgot-password address through the shared openUrl helper.
        openUrl(this, AppConfig.FORGOT_PASSWORD_LINK)
    }

    @OnClick(R.id.login_btn)
    fun startLogin() {
        if (formValid) {
            // Trimming drops leading and trailing characters up to and including space, which
            // covers control characters as well as spaces.
            loginViewModel.login(mEmailInput.text.toString().trim { it <= ' ' },
                mPasswordInput.text.toString().trim { it <= ' ' })
        }
    }
}
