package com.velreria.app.feature.beyond.summary.purchase

import android.content.Intent
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.beyond.BeyondSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The checkout link's gate: a signed-out user goes to the launcher; a signed-in user with a
 * verified phone goes on to checkout with the link's extras.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseSummaryDelegateTest {

    @Test
    fun signedOutUserGoesToTheLauncher() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseSummaryDelegate::class.java).putExtra("id", "all-day-annual")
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
            assertEquals("WELCOME10", next.getStringExtra("promo_code"))
            assertTrue(activity.isFinishing)
        } finally {
            session.stop()
        }
    }
}
