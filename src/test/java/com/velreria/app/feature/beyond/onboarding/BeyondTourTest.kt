/*
 * Drives the welcome screen and then the tour with Robolectric controllers and shadows, handing
 * each started intent and result from one activity to the other by hand. No activity is started on
 * its own here, so the test relies on this order: welcome, then the tour, then the result fed back
 * to welcome.
 */
package com.velreria.app.feature.beyond.onboarding

import android.app.Activity
import android.os.Looper
import android.widget.Button
import com.velreria.beyond.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The welcome screen opens the four-page tour; skipping the tour closes both.
 */
@RunWith(RobolectricTestRunner::class)
class BeyondTourTest {

    @Test
    fun welcomeOpensTheTourAndSkippingClosesBoth() {
        val welcome = Robolectric.buildActivity(BeyondWelcomeActivity::class.java).setup().get()
        welcome.findViewById<Button>(R.id.nextButton).performClick()
        // The peek leaves the intent queued. The same intent then builds the tour and is later
        // passed back with the result.
        val started = shadowOf(welcome).peekNextStartedActivityForResult()
        assertEquals(BeyondOnboardingActivity::class.java.name, started.intent.component!!.className)
        assertEquals(BeyondWelcomeActivity.ONBOARDING_REQUEST_CODE, started.requestCode)

        val tour = Robolectric.buildActivity(BeyondOnboardingActivity::class.java, started.intent).create().start().resume().get()
        // Idling the main looper runs work the tour posted before its adapter's page count is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, tour.controller.adapter.itemCount)
        tour.findViewById<Button>(R.id.skipButton).performClick()
        assertTrue(tour.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tour).resultCode)

        shadowOf(welcome).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(welcome.isFinishing)
    }
}
