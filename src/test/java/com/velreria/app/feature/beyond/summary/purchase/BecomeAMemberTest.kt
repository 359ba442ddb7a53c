/*
 * Sets the global city, then opens the main tab on the Beyond item through the select_tab extra
 * and finds the tab's single BeyondFragment. It waits for that fragment's venues before tapping
 * the banner. The intent the tap starts is handed to a new PurchaseSummaryActivity, whose list is
 * polled until the plan shows.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.content.Intent
import com.velreria.app.R
import com.velreria.app.feature.beyond.BeyondFragment
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.models.City
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A visitor in Singapore taps "Become a member" on the Beyond tab: the checkout opens on the plan
 * the server offers them and shows its price.
 */
@RunWith(RobolectricTestRunner::class)
class BecomeAMemberTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun becomeAMemberOpensTheCheckoutOnTheOfferedPlan() {
        session.app.appComponent.global().city = City(1, "Singapore")
        val intent = Intent(session.app, MainTabActivity::class.java).putExtra("select_tab", R.id.beyond_item)
        val tab = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        val fragment = tab.supportFragmentManager.fragments.filterIsInstance<BeyondFragment>().single()
        // Polls until the fragment's venues list is filled, so the tap below acts on a loaded
        // screen.
        session.waitUntil { fragment.controller.venues.isNotEmpty() }
        // Drains every activity started while the tab loaded, so nextStartedActivity after the
        // click returns the checkout intent and not an earlier one.
        while (shadowOf(tab).nextStartedActivity != null) Unit
        fragment.nonMemberBinding.bannerButton.performClick()
        val checkout = shadowOf(tab).nextStartedActivity
        // The checkout intent carries the plan id as its action.
        assertEquals("all-day-annual", checkout.action)

        val activity = Robolectric.buildActivity(PurchaseSummaryActivity::class.java, checkout).setup().get()
        session.waitUntil { ScreenRows.texts(activity, R.id.recyclerView).contains("All-Day Annual") }
        val shown = ScreenRows.texts(activity, R.id.recyclerView)
        assertTrue(shown, shown.contains("Total: \$99.00"))
    }
}
