/*
 * Runs a signup form that collects first name, last name, email and, for email signup, a password,
 * then passes a built request to SignupViewModel. The intent action picks the mode. Email starts
 * from an empty Owner. Facebook or Google take the Owner and token from extras, hide the password
 * inputs, prefill and validate at once. Any other action shows a generic error and finishes. Text
 * watchers rerun Validator on every edit, and applyValidation sets validationPassed, which gates
 * signup(); LiveData observers then show progress and errors, launch requested intent senders, and
 * on an owner result save the session and open city selection.
 */
package com.velreria.app.feature.onboarding.signup

import javax.inject.Inject

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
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
import com.velreria.app.ViewIds
import com.velreria.app.activities.SelectCityActivity
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.OwnerMapper
import com.velreria.app.feature.ActivityHelper
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.Resource
import com.velreria.app.helpers.ResultStatus
import com.velreria.app.helpers.TextWatcherAdapter
import com.velreria.app.helpers.Validator
import com.velreria.app.models.Owner
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.observers.DisposableObserver
import java.util.Locale
import com.velreria.app.logging.core.AppLogger
import org.jetbrains.anko.startActivity
import rx_activity_result2.Result
import rx_activity_result2.RxActivityResult

class SignupActivity : BaseActivity() {

    /**
     * Built in onCreate from the injected factory, so it cannot be read before onCreate has run.
     */
    lateinit var signupViewModel: SignupViewModel

    /**
     * Factory used to build signupViewModel in onCreate; it must be injected before that call.
     */
    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory

    @BindView(R.id.toolbar)
    lateinit var mAppBar: Toolbar

    @BindView(R.id.input_first_name)
    lateinit var mFirstNameField: EditText

    @BindView(R.id.input_last_name)
    lateinit var mLastNameField: EditText

    @BindView(R.id.input_email)
    lateinit var mEmailField: EditText

    @BindView(R.id.input_password_til)
    lateinit var mPasswordTil: TextInputLayout

    @BindView(R.id.input_password)
    lateinit var mPasswordField: EditText

    @BindView(R.id.rl_signup_error)
    lateinit var mError: TextView

    @BindView(R.id.password_notice)
    lateinit var passwordNotice: TextView

    @BindView(R.id.signup_password_txt)
    lateinit var signupPasswordTxt: TextView

    @BindView(R.id.view_password_line)
    lateinit var passwordLine: View

    @BindView(R.id.signup)
    lateinit var signUpBtn: TextView

    /**
     * Each flag turns true once its field's watcher has run. isFieldValid reads them, so a
     * validation error is shown only for a field the user has touched.
     */
    private var firstNameEdited: Boolean = false
    private var lastNameEdited: Boolean = false
    private var emailEdited: Boolean = false
    private var passwordEdited: Boolean = false
    /**
     * Copied from the launching intent; selects the mode here and, in signup(), which token field
     * receives token.
     */
    private var action: String? = null
    /**
     * Set to "Email", "Facebook" or "Google" and passed to Validator, the view model and
     * saveSession.
     */
    private var signupMethod: String = ""
    /**
     * Replaced by the "user" extra in social modes; validateInputs and signup() write into it
     * before it is mapped to SignupInfo.
     */
    private var owner: Owner = Owner()
    /**
     * Written only by applyValidation; both the signup button and the keyboard Done action check
     * it before signing up.
     */
    private var validationPassed: Boolean = false
    /**
     * Stays empty in email mode; otherwise comes from the "token" extra and is sent as fbToken or
     * googleIdToken.
     */
    private var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_signup)

        signupViewModel = ViewModelProvider(this, viewModelProvider)[SignupViewModel::class.java]
        ButterKnife.bind(this)

        setSupportActionBar(mAppBar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)

        val intent = intent
        action = intent.action
        if (ACTION_SIGNUP_EMAIL == action) {
            owner = Owner()
            signupMethod = "Email"
        } else if (ACTION_SIGNUP_FACEBOOK == action || ACTION_SIGNUP_GOOGLE == action) {
            // Social modes hide every password-related view, and validateInputs skips the password
            // check when the action is not email.
            hidePasswordFields()
            intent.getParcelableExtra<Owner?>("user")?.let {
                owner = it
            }
            intent.getStringExtra("token")?.let {
                token = it
            }
            signupMethod = if (ACTION_SIGNUP_FACEBOOK == action) "Facebook" else "Google"
            prefillFields()
            // Validates the prefilled values at once. All edited flags are still false, so an
            // ERROR result only clears the error line, while SUCCESS sets validationPassed and
            // turns the button white.
            val validationResult = Validator.instance.validate(findViewById<TextInputEditText>(ViewIds.inputFirstName)
                    .text.toString(), findViewById<TextInputEditText>(ViewIds.inputLastName).text.toString(),
                    findViewById<TextInputEditText>(ViewIds.inputEmail).text.toString(),
                    findViewById<TextInputEditText>(ViewIds.inputPassword).text.toString(), signupMethod)
            applyValidation(validationResult)
        } else {
            // An unknown or missing action returns here, before any watcher or observer is
            // attached.
            ActivityHelper.showGenericError(this)
            finish()
            return
        }

        // Attached after prefillFields, so the setText calls made while prefilling do not fire the
        // watchers or set any edited flag.
        attachTextWatchers()
        mPasswordField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done is consumed (returns true) whether or not validation has passed; signup
                // runs only when it has.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validationPassed) {
                        signup()
                    }
                    return true
                }
                return false
            }
        })
        signupViewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                // A true value shows the loading dialog and a false value dismisses it.
                if (loading) ActivityHelper.showProgressDialog(this@SignupActivity, R.string.progress_loading)
                else ActivityHelper.dismissProgressDialog(this@SignupActivity)
            }
        })
        signupViewModel.errorMessage.observe(this, object : Observer<Resource<String>> {
            override fun onChanged(res: Resource<String>) {
                // Only a Resource carrying non-null data produces an error dialog.
                res.data?.let {
                    ActivityHelper.showError(this@SignupActivity, it)
                }
            }
        })
        signupViewModel.activityRequest.observe(this, object : Observer<SignupViewModel.ActivityRequest> {
            override fun onChanged(request: SignupViewModel.ActivityRequest) {
                // Launches the view model's intent sender with an empty fill-in intent, no flags
                // and no extra flags. Completion reports request.payload to the callback, and an
                // error forwards the throwable.
                RxActivityResult.on(this@SignupActivity)
                        .startIntentSender(request.intentSender, Intent(), 0, 0, 0)
                        .subscribeWith(object : DisposableObserver<Result<SignupActivity>>() {
                            override fun onError(t: Throwable) {
                                request.callback.onError(t)
                            }

                            override fun onComplete() {
                                request.callback.onSuccess(request.payload)
                            }

                            override fun onNext(result: Result<SignupActivity>) {
                                // Only completion and errors are reported back
                            }
                        })
            }
        })
        signupViewModel.ownerResult.observe(this, object : Observer<Resource<Owner>> {
            override fun onChanged(res: Resource<Owner>) {
                // Saves the returned owner, then saves a session for the stored owner with
                // signupMethod. It then opens SelectCityActivity with launchIntent=true, reports
                // RESULT_OK and closes this screen.
                Global.with(this@SignupActivity).saveOwner(res.data)
                Global.with(this@SignupActivity).saveOwner(Global.with(this@SignupActivity).owner)
                Global.with(this@SignupActivity).saveSession(Global.with(this@SignupActivity).owner, signupMethod, true, "")

                this@SignupActivity.startActivity<SelectCityActivity>("launchIntent" to true)
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Hides the inline error line and empties its text; called whenever validation succeeds or
     * blames an untouched field.
     */
    private fun clearError() {
        mError.visibility = View.GONE
        mError.text = ""
    }

    /**
     * Returns the edited flag for the field the result blames, not whether the field's value is
     * valid. An unlisted field returns false, which keeps the error hidden.
     */
    private fun isFieldValid(validationResult: Validator.ValidationResult): Boolean {
        return when {
            validationResult.field == Validator.ValidationResult.Field.FIRST_NAME -> {
                firstNameEdited
            }
            validationResult.field == Validator.ValidationResult.Field.LAST_NAME -> {
                lastNameEdited
            }
            validationResult.field == Validator.ValidationResult.Field.EMAIL -> {
                emailEdited
            }
            validationResult.field == Validator.ValidationResult.Field.PASSWORD -> {
                passwordEdited
            }
            else -> false
        }
    }

    /**
     * Each watcher rebuilds a full four-value validation from its new text plus the current text
     * of the other three fields, then applies it.
     */
    private fun attachTextWatchers() {
        // The first-name watcher has no focus check, so any text change marks the field edited,
        // including one made while it is unfocused.
        findViewById<TextInputEditText>(ViewIds.inputFirstName).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                firstNameEdited = true
                val resource = Validator.instance.validate(s.toString(), findViewById<TextInputEditText>(ViewIds.inputLastName)
                        .text.toString(), findViewById<TextInputEditText>(ViewIds.inputEmail).text.toString(),
                        findViewById<TextInputEditText>(ViewIds.inputPassword).text.toString(), signupMethod)
                applyValidation(resource)
            }
        })

        findViewById<TextInputEditText>(ViewIds.inputLastName).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // The last-name, email and password watchers ignore changes made while their field
                // lacks focus, so programmatic edits neither set the flag nor revalidate.
                if (!(findViewById<TextInputEditText>(ViewIds.inputLastName)).isFocused) {
                    return
                }
                lastNameEdited = true

                val resource = Validator.instance.validate(findViewById<TextInputEditText>(ViewIds.inputFirstName)
                        .text.toString(), s.toString(), findViewById<TextInputEditText>(ViewIds.inputEmail).text.toString(),
                        findViewById<TextInputEditText>(ViewIds.inputPassword).text.toString(), signupMethod)
                applyValidation(resource)
            }
        })

        findViewById<TextInputEditText>(ViewIds.inputEmail).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (!(findViewById<TextInputEditText>(ViewIds.inputEmail)).isFocused) {
                    return
                }
                emailEdited = true

                val resource = Validator.instance.validate(findViewById<TextInputEditText>(ViewIds.inputFirstName)
                        .text.toString(), findViewById<TextInputEditText>(ViewIds.inputLastName).text.toString(),
                        s.toString(), findViewById<TextInputEditText>(ViewIds.inputPassword).text.toString(), signupMethod)
                applyValidation(resource)
            }
        })

        findViewById<TextInputEditText>(ViewIds.inputPassword).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (!(findViewById<TextInputEditText>(ViewIds.inputPassword)).isFocused) {
                    return
                }
                passwordEdited = true

                val resource = Validator.instance.validate(findViewById<TextInputEditText>(ViewIds.inputFirstName)
                        .text.toString(), findViewById<TextInputEditText>(ViewIds.inputLastName).text.toString(),
                        findViewById<TextInputEditText>(ViewIds.inputEmail).text.toString(), s.toString(), signupMethod)
                applyValidation(resource)
            }
        })
    }

    /**
     * Writes only non-empty owner values. A prefilled email also disables its field; with an empty
     * email the field stays editable.
     */
    private fun prefillFields() {
        val firstName = owner.firstName
        val lastName = owner.lastName
        val email = owner.email
        if (!TextUtils.isEmpty(firstName)) {
            mFirstNameField.setText(firstName)
        }
        if (!TextUtils.isEmpty(lastName)) {
            mLastNameField.setText(lastName)
        }
        if (!TextUtils.isEmpty(email)) {
            mEmailField.setText(email)
            mEmailField.isEnabled = false
        }
    }

    /**
     * Hides the notice, the password layout, its label and its divider line together.
     */
    fun hidePasswordFields() {
        passwordNotice.visibility = View.GONE
        mPasswordTil.visibility = View.GONE
        signupPasswordTxt.visibility = View.GONE
        passwordLine.visibility = View.GONE
    }

    /**
     * Hides the password notice on every call. SUCCESS clears the error, sets validationPassed and
     * turns the button white. ERROR shows the message and greys the button, unless isFieldValid
     * returns false. Any other status changes nothing further.
     */
    fun applyValidation(validation: Validator.ValidationResult) {
        passwordNotice.visibility = View.GONE
        when {
            validation.resource.status == ResultStatus.SUCCESS -> {
                clearError()
                validationPassed = true
                findViewById<TextView>(ViewIds.signUpButton).setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            validation.resource.status == ResultStatus.ERROR -> {
                // On this early return, validationPassed and the button colour keep whatever
                // values they had before.
                if (!isFieldValid(validation)) {
                    clearError()
                    return
                }
                mError.visibility = View.VISIBLE
                validation.resource.data?.let {
                    // The error line shows whatever data the result carries; with null data it
                    // stays visible with its previous text.
                    mError.setText(it)
                }
                findViewById<TextView>(ViewIds.signUpButton).setTextColor(ContextCompat.getColor(this, R.color.shade_gray))
                validationPassed = false
            }
        }
    }

    @OnClick(R.id.back)
    fun onBackClicked() {
        // Calls super.onBackPressed directly, so the activity's default back handling runs.
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the password held on the owner once the activity is destroyed.
        owner.password = null
    }

    override fun onStop() {
        // Any open progress dialog is closed whenever the screen stops, even while a request is
        // still loading.
        ActivityHelper.dismissProgressDialog(this)
        super.onStop()
    }

    @OnClick(R.id.signup)
    fun signup() {
        // Two gates: the live validation result, then validateInputs, which also copies the
        // trimmed values into owner.
        if (!validationPassed) return
        if (!validateInputs()) return

        // Without a location, derive the country from the mobile network
        if (TextUtils.isEmpty(owner.locationString)) {
            try {
                val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // CDMA phones are skipped. For others, the network ISO code is uppercased and
                // turned into a display name: "sg" becomes "SG" and then Locale("",
                // "SG").displayCountry, which is "Singapore" in an English default locale.
                if (manager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                    val country = manager.networkCountryIso?.uppercase(Locale.US)?.let {
                        Locale("", it).displayCountry
                    }
                    if (!TextUtils.isEmpty(country)) {
                        // City is set only when that display name equals "singapore", ignoring
                        // case. Because the name follows the default locale, other device
                        // languages leave the city empty.
                        val city = if (country.equals("singapore", ignoreCase = true)) "Singapore" else ""
                        owner.setLocation(city, "", country)
                    }
                }
            } catch (e: Exception) {
                // A failed lookup is recorded and logged, and signup still proceeds.
                FirebaseCrashlytics.getInstance().recordException(e)
                AppLogger.logError(e)
            }
            // If the location is still empty, a synthetic exception is recorded for tracking, and
            // the request is still sent.
            if (TextUtils.isEmpty(owner.locationString)) {
                FirebaseCrashlytics.getInstance().recordException(NullPointerException("signup location is empty"))
            }
        }

        // The token goes to exactly one field based on action; in email mode both token fields are
        // null.
        val signupInfo: AccountAPI.SignupInfo = OwnerMapper.toSignupInfo(owner)
        signupInfo.fbToken = if (ACTION_SIGNUP_FACEBOOK == action) token else null
        signupInfo.googleIdToken = if (ACTION_SIGNUP_GOOGLE == action) token else null

        signupViewModel.signUp(owner, signupMethod, signupInfo)
    }

    /**
     * Trims characters up to ' ' (space and control characters), then checks first name, last
     * name, email and, in email mode only, a password of at least 8 characters. On each failure,
     * the values already checked are copied into owner before tracking, so the analytics event
     * carries them. Example: first "Ann" and last "  " sets owner.firstName to "Ann", shows the
     * empty-last-name error and returns false.
     */
    private fun validateInputs(): Boolean {
        val firstName = mFirstNameField.text.toString().trim { it <= ' ' }
        val lastName = mLastNameField.text.toString().trim { it <= ' ' }
        val email = mEmailField.text.toString().trim { it <= ' ' }

        if (TextUtils.isEmpty(firstName)) {
            ActivityHelper.showError(this, R.string.error_signup_empty_first_name)
            AnalyticsEvents.trackSignupError(signupViewModel.getAnalyticsSource(), null, getString(R.string.error_signup_empty_first_name),
                    owner)
            return false
        }

        if (TextUtils.isEmpty(lastName)) {
            owner.firstName = firstName
            ActivityHelper.showError(this, R.string.error_signup_empty_last_name)
            AnalyticsEvents.trackSignupError(signupViewModel.getAnalyticsSource(), null, getString(R.string.error_signup_empty_last_name),
                    owner)
            return false
        }

        if (TextUtils.isEmpty(email)) {
            owner.firstName = firstName
            owner.lastName = lastName
            ActivityHelper.showError(this, R.string.error_signup_empty_email)
            AnalyticsEvents.trackSignupError(signupViewModel.getAnalyticsSource(), null, getString(R.string.error_signup_empty_email),
                    owner)
            return false
        }

        if (ACTION_SIGNUP_EMAIL == action) {
            val password = mPasswordField.text.toString().trim { it <= ' ' }
            // Length is measured after trimming, so "  abc1234 " counts as 7 characters and fails.
            if (password.length < 8) {
                owner.firstName = firstName
                owner.lastName = lastName
                owner.email = email
                ActivityHelper.showError(this, R.string.error_signup_invalid_password)
                AnalyticsEvents.trackSignupError(signupViewModel.getAnalyticsSource(), null, getString(R.string.error_signup_invalid_password),
                        owner)
                return false
            }
            // Only email signup stores a password on owner; onDestroy clears it again.
            owner.password = password
        }
        owner.firstName = firstName
        owner.lastName = lastName
        owner.email = email
        return true
    }

    @OnClick(R.id.terms_of_service)
    fun onTermsOfServiceClicked() {
        // Opens the terms page with an ACTION_VIEW intent, so whichever app handles the URI shows
        // it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.foodguide.example/terms")))
    }

    /**
     * onCreate compares the incoming intent action against these three strings. Each function
     * returns one of them, for callers that build the launching intent.
     */
    companion object {
        val ACTION_SIGNUP_EMAIL = "com.velreria.app.SIGNUP_EMAIL"
        val ACTION_SIGNUP_FACEBOOK = "com.velreria.app.SIGNUP_FACEBOOK"
        val ACTION_SIGNUP_GOOGLE = "com.velreria.app.SIGNUP_GOOGLE"

        fun actionSignup() = ACTION_SIGNUP_EMAIL
        fun actionSignupWithUser() = ACTION_SIGNUP_FACEBOOK
        fun actionSignupPrefilled() = ACTION_SIGNUP_GOOGLE
    }
}
