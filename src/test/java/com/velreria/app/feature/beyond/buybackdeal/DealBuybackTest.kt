/*
 * Robolectric tests of DealBuybackActivity against BeyondSession's server, where ava has no paid
 * membership. Both tests open deal 9002 of venue 103. They read the screen through ScreenRows,
 * which lays out the list and collects its visible texts, while waitUntil runs the main looper
 * until the expected text appears.
 */
package com.velreria.app.feature.beyond.buybackdeal

import android.content.Intent
import android.os.Looper
import com.velreria.app.R
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.models.Venue
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Buying back a deal without a membership: the server refuses, and its message shows on the
 * confirmation card. A screen left before its deal comes is left as it was.
 */
@RunWith(RobolectricTestRunner::class)
class DealBuybackTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun theServersRefusalShows() {
        // Only the venue id and the deal id are passed in.
        val intent = Intent(session.app, DealBuybackActivity::class.java)
                .putExtra("venue", Venue().apply { id = 103 }).putExtra("deal_id", 9002L)
        val activity = Robolectric.buildActivity(DealBuybackActivity::class.java, intent).setup().get()
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Buy back") }
        // Each row is tapped only once it has appeared: Buy back first, then Confirm.
        ScreenRows.tap(activity, R.id.recyclerView, "Buy back")
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Confirm") }
        ScreenRows.tap(activity, R.id.recyclerView, "Confirm")
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Become a Beyond member to buy back deals.") }
    }

    @Test
    fun aScreenLeftBeforeItsDealComesIsLeftAsItWas() {
        // Set before the screen is built, so its request is made during start-up and only the
        // answer waits for the looper.
        session.answerAtOnce()
        val intent = Intent(session.app, DealBuybackActivity::class.java)
                .putExtra("venue", Venue().apply { id = 103 }).putExtra("deal_id", 9002L)
        val screen = Robolectric.buildActivity(DealBuybackActivity::class.java, intent).create().start().resume()
        // Destroyed before idling, so the deal's answer arrives for a screen that is gone.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        // No Buy back row means the late answer was not shown.
        assertFalse(ScreenRows.texts(screen.get(), R.id.recyclerView).contains("Buy back"))
    }
}
