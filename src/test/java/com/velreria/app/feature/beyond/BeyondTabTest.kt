package com.velreria.app.feature.beyond

import android.content.Intent
import android.widget.TextView
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.HeaderWidget
import com.velreria.app.feature.beyond.summary.membership.MembershipSummaryActivity
import com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryActivity
import com.velreria.app.feature.maintab.MainTabActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Beyond tab in the main tab against the replacement server: a visitor is invited to the plans
 * and sees the partners' deals locked, a member sees them available and reaches the membership,
 * and the filter sheet and the sort menu change which partners are listed and in what order.
 */
@RunWith(RobolectricTestRunner::class)
class BeyondTabTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    private fun openTab(): Pair<MainTabActivity, BeyondFragment> {
        val intent = Intent(session.app, MainTabActivity::class.java).putExtra("select_tab", R.id.beyond_item)
        val activity = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BeyondFragment>().single()
        session.waitUntil { fragment.controller.venues.isNotEmpty() }
        // rebinds wait for a frame; run them now
        fragment.nonMemberBinding.executePendingBindings()
        return activity to fragment
    }

    private fun names(fragment: BeyondFragment) = fragment.controller.venues.filterIsInstance<BeyondVenueResource>().mapNotNull { it.name }

    private fun deals(fragment: BeyondFragment) = fragment.controller.venues.filterIsInstance<BeyondVenueResource>().flatMap { it.deals!! }

    /** The screen the banner opens. */
    private fun bannerOpens(activity: MainTabActivity, fragment: BeyondFragment): String? {
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivity != null) Unit
        fragment.nonMemberBinding.bannerButton.performClick()
        return shadow.nextStartedActivity?.component?.className
    }

    @Test
    fun visitorSeesThePlansAndLockedDeals() {
        val (activity, fragment) = openTab()
        session.waitUntil { fragment.viewModel.partnerCount.get() == "4" }
        fragment.nonMemberBinding.executePendingBindings()
        assertTrue(fragment.widgetController.widgets.any { it is HeaderWidget })
        assertEquals(4, names(fragment).size)
        assertTrue(deals(fragment).all { it.status == "locked" })
        assertEquals(activity.getString(R.string.beyond_join), fragment.nonMemberBinding.bannerButton.text.toString())
        assertEquals(PurchaseSummaryActivity::class.java.name, bannerOpens(activity, fragment))
    }

    @Test
    fun memberSeesTheDealsAndTheMembership() {
        session.server.setCustomerPaid("ava@example.com", true)
        val (activity, fragment) = openTab()
        session.waitUntil { fragment.viewModel.isMember.get() }
        assertFalse(fragment.widgetController.widgets.any { it is HeaderWidget })
        assertTrue(deals(fragment).all { it.status == "available" })
        fragment.nonMemberBinding.executePendingBindings()
        assertEquals(activity.getString(R.string.beyond_my_membership), fragment.nonMemberBinding.bannerButton.text.toString())
        assertEquals(MembershipSummaryActivity::class.java.name, bannerOpens(activity, fragment))
    }

    @Test
    fun filterAndSortChangeTheList() {
        val (_, fragment) = openTab()
        assertEquals(setOf("Tiong Bahru Bakery", "Sushi Kou", "Trattoria Lucca", "Gelato Lab"), names(fragment).toSet())

        fragment.nonMemberBinding.filterButton.performClick()
        val sheet = fragment.bottomSheetFilterBinding
        sheet.executePendingBindings()
        // the server's meta leaves the toggles off
        assertFalse(sheet.takeawaySwitch.isChecked)
        sheet.takeawaySwitch.performClick()
        sheet.applyButton.performClick()
        session.waitUntil { names(fragment) == listOf("Trattoria Lucca") }

        sheet.resetButton.performClick()
        session.waitUntil { names(fragment).size == 4 }

        fragment.nonMemberBinding.sortButton.performClick()
        val menu = fragment.nonMemberBinding.bottomSheet.let { it.getChildAt(it.childCount - 1) } as MenuSheetView
        (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.single { it.text.toString() == "Newest" }.performClick()
        session.waitUntil { names(fragment) == listOf("Sushi Kou", "Gelato Lab", "Trattoria Lucca", "Tiong Bahru Bakery") }
        fragment.nonMemberBinding.executePendingBindings()
        assertEquals("Newest", fragment.nonMemberBinding.sortButton.text.toString())
    }
}
