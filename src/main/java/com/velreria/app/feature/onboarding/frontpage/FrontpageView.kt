/*
 * Implemented by the landing page; FrontpageViewModel calls it to move on to the next screen.
 */
package com.velreria.app.feature.onboarding.frontpage

import androidx.annotation.StringRes
import com.velreria.app.models.Owner

/**
 * Where the landing page's sign-in choices lead.
 */
interface FrontpageView {
    fun openSignup(owner: Owner, token: String)
    fun openLogin(email: String, mSignUpMethod: String)
    fun openSignupForResult()
    fun openVerify(email: String, token: String, requestCode: Int)
    fun setProgressMessage(@StringRes stringResId: Int)
    /**
     * Google's not-linked path uses this with the account's names and email.
     */
    fun openSignupPrefilled(owner: Owner, token: String)
    fun completeSignUp(owner: Owner, mSignUpMethod: String)
}
