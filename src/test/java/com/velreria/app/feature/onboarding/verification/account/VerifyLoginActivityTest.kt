package com.velreria.app.feature.onboarding.verification.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.activities.PasswordResetLoginActivity
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.maintab.MainTabActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A Facebook login that met an existing account's email (request code 4003): the account's
 * password links the new token and signs in, and from then on the token alone signs in; a reset
 * leads to the sign-in with the new password. Both keep the session in the owner's city. A reset
 * asked for an email no account uses is told so.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyLoginActivityTest {
    private val session = ServerSession()

    @After
    fun tearDown() = session.stop()

    /** The login step after a social login (its token) met this account's email: request code 4003. */
    private fun verifyLogin(email: String, token: String): VerifyLoginActivity = Robolectric.buildActivity(VerifyLoginActivity::class.java,
            Intent(session.app, VerifyLoginActivity::class.java).putExtra("email", email).putExtra("request_code", 4003).putExtra("token", token)).setup().get()

    /** Taps the view and lets its call answer. */
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun thePasswordLinksTheNewTokenToTheAccount() {
        val activity = verifyLogin("ben@example.com", "fb-ben-phone")
        activity.findViewById<EditText>(R.id.input_password).setText("ben12345")
        activity.tap(R.id.button_login)

        assertEquals(MainTabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("ben@example.com", session.app.appComponent.global().owner!!.email)
        // the session is in the server's city of his location (Singapore), as every sign-in leaves it
        assertEquals(1, session.app.appComponent.global().city.id)
        val byToken = session.api(AccountAPI::class.java).signIn(AccountAPI.LoginInfo(fbToken = "fb-ben-phone")).blockingGet()
        assertEquals("ben@example.com", byToken.email)
    }

    @Test
    fun aResetLeadsToTheSignInThatKeepsTheOwnersCity() {
        val verify = verifyLogin("chloe@example.com", "fb-chloe-phone")
        verify.tap(R.id.text_forgot_password)

        val reset = Robolectric.buildActivity(PasswordResetLoginActivity::class.java, shadowOf(verify).nextStartedActivity).setup().get()
        reset.findViewById<EditText>(R.id.input_password).setText("chloe123")
        reset.tap(R.id.button_login)

        assertEquals(MainTabActivity::class.java.name, shadowOf(reset).nextStartedActivity.component!!.className)
        assertEquals("Kuala Lumpur", session.app.appComponent.global().city.name)
    }

    @Test
    fun aResetForAnUnknownEmailSaysTheEmailIsWrong() {
        val activity = verifyLogin("nobody@example.com", "fb-nobody")
        activity.tap(R.id.text_forgot_password)

        assertEquals(activity.getString(R.string.error_login), ShadowToast.getTextOfLatestToast())
    }
}
