/*
 * Starts a BeyondSession, marks the customer paid on its server and builds the membership screen.
 * It then polls until the plan's name appears in the list, because the plan arrives after the
 * screen is set up. The session is stopped after each test.
 */
package com.velreria.app.feature.beyond.summary.membership

import com.velreria.app.R
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A member's membership screen shows the plan the server has for them, when it renews, and the
 * cancel button.
 */
@RunWith(RobolectricTestRunner::class)
class MembershipSummaryTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun showsTheMembersPlan() {
        session.server.setCustomerPaid("ava@example.com", true)
        val activity = Robolectric.buildActivity(MembershipSummaryActivity::class.java).setup().get()
        // Waiting for the plan name first means the checks below read a filled list rather than an
        // empty one.
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("All-Day Annual") }
        val shown = ScreenRows.texts(activity, R.id.recyclerView)
        assertTrue(shown, shown.contains("Renews on"))
        assertTrue(shown, shown.contains("Cancel membership"))
    }
}
