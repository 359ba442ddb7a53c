package com.velreria.app.feature.onboarding.frontpage

import android.app.Activity
import android.content.Intent
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.Validator

/**
 * The landing page's choices: sign up with an email, or log in. A finished sign-up (request
 * 4001) completes with the new owner; "autoSignin" (off after a logout) lets a returning user's
 * stored email prefill the login.
 */
class FrontpageViewModel(private val view: FrontpageView, private val global: Global) {

    private var autoSignin = true

    fun setAutoSignin(autoSignin: Boolean) {
        this.autoSignin = autoSignin
    }

    fun signUpWithEmail() = view.openSignupForResult()

    fun logIn() = view.openLogin(if (autoSignin) global.owner?.email.orEmpty() else "", Validator.METHOD_EMAIL)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SIGNUP && resultCode == Activity.RESULT_OK) {
            global.owner?.let { view.completeSignUp(it, Validator.METHOD_EMAIL) }
        }
    }

    companion object {
        const val REQUEST_SIGNUP = 4001
    }
}
