package com.velreria.app.feature.beyond.deals

import android.content.Intent
import com.velreria.app.R
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.models.Venue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A member redeems a deal (redeem, then confirm at the venue): the server records it, so the deal
 * opens as redeemed afterwards; the server's refusal shows on the confirmation card.
 */
@RunWith(RobolectricTestRunner::class)
class DealRedemptionTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    private fun open(): DealRedemptionActivity {
        val intent = Intent(session.app, DealRedemptionActivity::class.java)
                .putExtra("venue", Venue().apply { id = 101 }).putExtra("deal_id", 9001L)
        return Robolectric.buildActivity(DealRedemptionActivity::class.java, intent).setup().get()
    }

    /** A member's deal, redeemed and waiting for the confirmation at the venue. */
    private fun atConfirmation(): DealRedemptionActivity {
        session.server.setCustomerPaid("ava@example.com", true)
        val activity = open()
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Available to redeem") }
        ScreenRows.tap(activity, R.id.recyclerView, "Redeem")
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Confirm redemption") }
        return activity
    }

    @Test
    fun redeemingMarksTheDealRedeemed() {
        val activity = atConfirmation()
        ScreenRows.tap(activity, R.id.recyclerView, "Confirm redemption")
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Rate your visit") }

        val again = open()
        session.waitUntil { ScreenRows.texts(again, R.id.recyclerView).contains("Redeemed") }
    }

    @Test
    fun aRefusalShowsOnTheConfirmation() {
        val activity = atConfirmation()
        // the membership ends before the member confirms
        session.server.setCustomerPaid("ava@example.com", false)
        ScreenRows.tap(activity, R.id.recyclerView, "Confirm redemption")
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("Become a Beyond member to redeem this deal.") }
    }
}
