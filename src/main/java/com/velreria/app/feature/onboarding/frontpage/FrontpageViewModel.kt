/*
 * Drives the landing page. The Facebook callback is registered at construction, and the host
 * activity must forward its results to onActivityResult, which routes them by request code. Both
 * providers end in signIn, which shows a progress message and calls the account API. That call's
 * subscription is kept so the activity's destruction can dispose it.
 */
package com.velreria.app.feature.onboarding.frontpage

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.velreria.app.R
import com.velreria.app.feature.doOnDestroy
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.RetrofitException
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.Validator
import com.velreria.app.models.Owner
import timber.log.Timber

/**
 * The landing page's choices: sign up with an email, log in, or continue with Facebook (request
 * 64206) or Google (3001). A provider's token signs in the account linked to it; without one
 * (404) the sign-up form opens prefilled with the token. A finished sign-up (request 4001)
 * completes with the new owner; "autoSignin" (off after a logout) lets a returning user's stored
 * email prefill the login.
 */
class FrontpageViewModel(private val activity: Activity, private val view: FrontpageView, private val global: Global,
                         private val accountAPI: AccountAPI, private val schedulerProvider: SchedulerProvider) {

    /**
     * Set from outside with setAutoSignin; it only decides whether logIn prefills the stored
     * email.
     */
    private var autoSignin = true

    /**
     * Disposer of the latest signIn subscription; it is called and cleared when the activity is
     * destroyed, so no answer reaches a destroyed view.
     */
    private var pendingSignIn: (() -> Unit)? = null

    init {
        activity.doOnDestroy {
            pendingSignIn?.invoke()
            pendingSignIn = null
        }
    }

    private val facebookCallbacks = CallbackManager.Factory.create().also {
        LoginManager.getInstance().registerCallback(it, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken.token
                // A linked token completes the sign-up. An unlinked one opens the plain sign-up
                // form with an empty Owner and the token.
                signIn(AccountAPI.LoginInfo(fbToken = token), METHOD_FACEBOOK) { view.openSignup(Owner(), token) }
            }

            // A cancelled Facebook login leaves the page as it is.
            override fun onCancel() {
            }

            override fun onError(error: FacebookException) = Timber.e(error)
        })
    }

    fun setAutoSignin(autoSignin: Boolean) {
        this.autoSignin = autoSignin
    }

    fun signUpWithEmail() = view.openSignupForResult()

    /**
     * With autoSignin on and a stored owner, the login opens with that owner's email. With
     * autoSignin off, or with no owner, it opens with "".
     */
    fun logIn() = view.openLogin(if (autoSignin) global.owner?.email.orEmpty() else "", Validator.METHOD_EMAIL)

    fun continueWithFacebook() = LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))

    fun continueWithGoogle() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).signInIntent, REQUEST_GOOGLE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SIGNUP && resultCode == Activity.RESULT_OK) {
            // Only an OK result completes, and only when the sign-up left an owner in Global; a
            // cancelled form does nothing.
            global.owner?.let { view.completeSignUp(it, Validator.METHOD_EMAIL) }
        } else if (requestCode == REQUEST_GOOGLE) {
            // A cancelled or failed pick leaves the landing page as it is.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).takeIf { it.isSuccessful }?.result ?: return
            val token = account.idToken ?: return
            // Names missing from the Google account become empty strings in the prefilled form.
            val owner = Owner(email = account.email).apply {
                firstName = account.givenName.orEmpty()
                lastName = account.familyName.orEmpty()
            }
            signIn(AccountAPI.LoginInfo(googleIdToken = token), METHOD_GOOGLE) { view.openSignupPrefilled(owner, token) }
        } else {
            // Every other request code, including Facebook's own, goes to the CallbackManager.
            facebookCallbacks.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A 404 from the API means no account is linked to the token, and runs notLinked. Any other
     * error is only logged.
     */
    private fun signIn(info: AccountAPI.LoginInfo, method: String, notLinked: () -> Unit) {
        view.setProgressMessage(R.string.progress_auth)
        accountAPI.signIn(info)
                .observeOn(schedulerProvider.ui())
                .subscribe({ owner -> view.completeSignUp(owner, method) }, { error ->
                    if ((error as? RetrofitException)?.getResponse()?.code() == 404) notLinked() else Timber.e(error)
                }).let { pendingSignIn = it::dispose }
    }

    companion object {
        const val REQUEST_SIGNUP = 4001
        const val REQUEST_GOOGLE = 3001
        const val METHOD_FACEBOOK = "Facebook"
        const val METHOD_GOOGLE = "Google"
    }
}
