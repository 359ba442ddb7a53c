/*
 * Builds PurchaseSummaryDelegate with an intent carrying the plan id and reads the next started
 * activity from its shadow to see where the user is sent. The kind of session sets the case: none
 * for signed out, a BeyondSession for a verified user, and a ServerSession signed in as a user
 * without a verified phone. Each session is stopped in a finally block, so a failed assertion
 * still shuts it down.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.app.Activity
import android.content.Intent
import com.velreria.app.ServerSession
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.onboarding.verification.phone.SendOtpActivity
import com.velreria.app.helpers.Global
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The checkout link's gate: a signed-out user goes to the launcher; a signed-in user with a
 * verified phone goes on to checkout with the link's extras; one whose phone isn't verified
 * verifies it first, then goes on.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseSummaryDelegateTest {

    @Test
    fun signedOutUserGoesToTheLauncher() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseSummaryDelegate::class.java).putExtra("id", "all-day-annual")
        // Only create() runs, since the delegate picks and starts the next screen during creation.
        val activity = Robolectric.buildActivity(PurchaseSummaryDelegate::class.java, intent).create().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun verifiedUserGoesOnToCheckout() {
        val session = BeyondSession()
        try {
            val intent = Intent(session.app, PurchaseSummaryDelegate::class.java).putExtra("id", "all-day-annual").putExtra("promo_code", "WELCOME10")
            val activity = Robolectric.buildActivity(PurchaseSummaryDelegate::class.java, intent).create().get()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(PurchaseSummaryActivity::class.java.name, next.component!!.className)
            // The promo_code extra on the link must reach checkout unchanged.
            assertEquals("WELCOME10", next.getStringExtra("promo_code"))
            assertTrue(activity.isFinishing)
        } finally {
            session.stop()
        }
    }

    @Test
    fun unverifiedUserVerifiesThePhoneFirst() {
        val session = ServerSession()
        try {
            session.signIn("ben@example.com", "ben12345")
            val intent = Intent(session.app, PurchaseSummaryDelegate::class.java).putExtra("id", "all-day-annual")
            val activity = Robolectric.buildActivity(PurchaseSummaryDelegate::class.java, intent).create().get()
            val verify = shadowOf(activity).nextStartedActivity
            assertEquals(SendOtpActivity::class.java.name, verify.component!!.className)
            assertEquals("activation", verify.getStringExtra("source"))
            // The delegate stays open while the phone is verified, waiting for the result.
            assertFalse(activity.isFinishing)

            // Feeding back RESULT_OK plays a finished verification. The delegate then starts
            // checkout with the original id and finishes.
            shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, Intent())
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(PurchaseSummaryActivity::class.java.name, next.component!!.className)
            assertEquals("all-day-annual", next.getStringExtra("id"))
            // The owner held by Global must now be marked as verified.
            assertTrue(Global.with(activity).owner!!.phoneVerified)
            assertTrue(activity.isFinishing)
        } finally {
            session.stop()
        }
    }
}
