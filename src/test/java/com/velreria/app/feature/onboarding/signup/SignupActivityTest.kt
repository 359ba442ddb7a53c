/*
 * Against the replacement server, fills the email sign-up form and taps the sign-up button. It
 * then waits until the activity either finishes or shows a toast. The single test uses an email
 * the server already holds and checks the toast text and that no activity was started.
 */
package com.velreria.app.feature.onboarding.signup

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.EditText
import com.velreria.app.R
import com.velreria.server.VelreriaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Email sign-up through the form against the replacement server: a taken email shows the server's
 * message and opens nothing (a new account: StartFlowTest).
 */
@RunWith(RobolectricTestRunner::class)
class SignupActivityTest {

    private lateinit var server: VelreriaServer

    @Before
    fun startServer() {
        server = VelreriaServer.start(0)
        System.setProperty("velreria.base.url", server.url())
    }

    @After
    fun stopServer() = server.stop()

    private fun signUp(email: String): SignupActivity {
        // The intent action is what puts the activity in email sign-up mode.
        val activity = Robolectric.buildActivity(SignupActivity::class.java,
                Intent(SignupActivity.ACTION_SIGNUP_EMAIL)).setup().get()
        // The device's network tells the country the new account is placed in.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("sg")
        for ((id, text) in listOf(R.id.input_first_name to "Dana", R.id.input_last_name to "Ng",
                R.id.input_email to email, R.id.input_password to "dana12345")) {
            // Each field takes focus before its text is set, as when a user types into it.
            activity.findViewById<EditText>(id).apply { requestFocus(); setText(text) }
        }
        activity.findViewById<android.view.View>(R.id.button_signup).performClick()
        // Up to 100 rounds of about 50 ms; finishing and a toast are the two ways the attempt can
        // end, so whichever comes first stops the wait.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing || ShadowToast.getLatestToast() != null) return activity
            Thread.sleep(50)
        }
        return activity
    }

    @Test
    fun aTakenEmailShowsTheServersMessage() {
        val activity = signUp("ava@example.com")
        assertEquals("This email is already taken.", ShadowToast.getTextOfLatestToast())
        // A null next started activity means the failed sign-up opened nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
