/*
 * Tests the Beyond tab inside MainTabActivity and the category picker it opens, against the
 * BeyondSession server with ava signed in. openTab builds the main tab on the Beyond item, waits
 * until the controller holds venues, and flushes pending data bindings. The names and deals
 * helpers read back what the controller lists. Taps that start activities are checked through the
 * activity's shadow. Its queue of started intents is emptied first, so only the tap's own intent
 * is read. Each test gets its own session through the field initializer and stops it in tearDown.
 */
package com.velreria.app.feature.beyond

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.HeaderWidget
import com.velreria.app.feature.beyond.summary.membership.MembershipSummaryActivity
import com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.selectcategory.SelectCategoryActivity
import com.velreria.app.models.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The Beyond tab in the main tab against the replacement server: a visitor is invited to the plans
 * and sees the partners' deals locked, a member sees them available and reaches the membership,
 * and the filter sheet and the sort menu change which partners are listed and in what order; the
 * categories picked for the filter all count, a pick outlasting the picker's reload on resume, and
 * every button of the banner row takes a tap on a phone's width. A refresh that answers once the
 * tab is gone leaves it as it was.
 */
@RunWith(RobolectricTestRunner::class)
class BeyondTabTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server and sign-in.
     */
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    private fun openTab(): Pair<MainTabActivity, BeyondFragment> {
        // select_tab carrying the Beyond item's id opens the main tab on Beyond rather than its
        // first tab.
        val intent = Intent(session.app, MainTabActivity::class.java).putExtra("select_tab", R.id.beyond_item)
        val activity = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        // single() fails the test if there is no BeyondFragment or more than one.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BeyondFragment>().single()
        // Venues load on a background thread, so the main looper is run until the list is filled.
        session.waitUntil { fragment.controller.venues.isNotEmpty() }
        // rebinds wait for a frame; run them now
        fragment.nonMemberBinding.executePendingBindings()
        return activity to fragment
    }

    /**
     * Only BeyondVenueResource rows count as venues; other row types are skipped, as are venues
     * without a name.
     */
    private fun names(fragment: BeyondFragment) = fragment.controller.venues.filterIsInstance<BeyondVenueResource>().mapNotNull { it.name }

    /**
     * Flattens every venue's deals; the !! fails the test if a venue comes without a deals list.
     */
    private fun deals(fragment: BeyondFragment) = fragment.controller.venues.filterIsInstance<BeyondVenueResource>().flatMap { it.deals!! }

    /** The screen the banner opens. */
    private fun bannerOpens(activity: MainTabActivity, fragment: BeyondFragment): String? {
        val shadow = shadowOf(activity)
        // Drains intents started earlier, so the one read after the click belongs to the banner.
        while (shadow.nextStartedActivity != null) Unit
        fragment.nonMemberBinding.bannerButton.performClick()
        // Null if the tap started nothing.
        return shadow.nextStartedActivity?.component?.className
    }

    @Test
    fun visitorSeesThePlansAndLockedDeals() {
        val (activity, fragment) = openTab()
        // partnerCount holds a string; "4" matches the four seed partners.
        session.waitUntil { fragment.viewModel.partnerCount.get() == "4" }
        fragment.nonMemberBinding.executePendingBindings()
        // A visitor's widgets include the header, which the member test below expects to be
        // absent.
        assertTrue(fragment.widgetController.widgets.any { it is HeaderWidget })
        assertEquals(4, names(fragment).size)
        assertTrue(deals(fragment).all { it.status == "locked" })
        assertEquals(activity.getString(R.string.beyond_join), fragment.nonMemberBinding.bannerButton.text.toString())
        assertEquals(PurchaseSummaryActivity::class.java.name, bannerOpens(activity, fragment))
    }

    @Test
    fun memberSeesTheDealsAndTheMembership() {
        // ava is made a paying customer before the tab loads, so the first load already sees a
        // member.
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
    fun aRefreshAnsweredAfterTheTabIsGoneLeavesItAsItWas() {
        val intent = Intent(session.app, MainTabActivity::class.java).putExtra("select_tab", R.id.beyond_item)
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup()
        val fragment = mainTab.get().supportFragmentManager.fragments.filterIsInstance<BeyondFragment>().single()
        session.waitUntil { fragment.controller.venues.isNotEmpty() }
        // From here the refresh's request runs within onRefresh on this thread, while its answer
        // still waits for the main looper.
        session.answerAtOnce()
        fragment.onRefresh()
        // The activity is destroyed before the looper is idled, so the answer arrives only after
        // the tab is gone.
        mainTab.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        // The indicator keeps the refreshing state it had, so the late answer did not touch the
        // view.
        assertTrue(fragment.nonMemberBinding.swipeRefreshLayout.isRefreshing)
    }

    @Test
    fun filterAndSortChangeTheList() {
        val (_, fragment) = openTab()
        // The four seed partners, compared as a set because no order is asserted before sorting.
        assertEquals(setOf("Tiong Bahru Bakery", "Sushi Kou", "Trattoria Lucca", "Gelato Lab"), names(fragment).toSet())

        fragment.nonMemberBinding.filterButton.performClick()
        val sheet = fragment.bottomSheetFilterBinding
        // Flushing the sheet's bindings makes the switches show the values the view model holds.
        sheet.executePendingBindings()
        // the server's meta leaves the toggles off
        assertFalse(sheet.takeawaySwitch.isChecked)
        sheet.takeawaySwitch.performClick()
        sheet.applyButton.performClick()
        // Takeaway alone leaves only Trattoria Lucca.
        session.waitUntil { names(fragment) == listOf("Trattoria Lucca") }

        sheet.resetButton.performClick()
        // Reset must bring back all four partners before the next filter is tried, so the two
        // filters are never combined.
        session.waitUntil { names(fragment).size == 4 }

        // the seed's deals end counted from the server's start: Gelato Lab's this week
        sheet.expirySwitch.performClick()
        sheet.applyButton.performClick()
        session.waitUntil { names(fragment) == listOf("Gelato Lab") }
        sheet.resetButton.performClick()
        session.waitUntil { names(fragment).size == 4 }

        fragment.nonMemberBinding.sortButton.performClick()
        // The sort menu is taken as the bottom sheet's last child, the view the sheet shows.
        val menu = fragment.nonMemberBinding.bottomSheet.let { it.getChildAt(it.childCount - 1) } as MenuSheetView
        (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.single { it.text.toString() == "Newest" }.performClick()
        // Newest gives one fixed order across all four partners, compared as a list.
        session.waitUntil { names(fragment) == listOf("Sushi Kou", "Gelato Lab", "Trattoria Lucca", "Tiong Bahru Bakery") }
        fragment.nonMemberBinding.executePendingBindings()
        // After a rebind, the sort button shows the chosen sort's name.
        assertEquals("Newest", fragment.nonMemberBinding.sortButton.text.toString())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    fun everyBannerButtonTakesATapOnAPhone() {
        val (activity, fragment) = openTab()
        // The referral button depends on hasReferral, so the test waits until it is set.
        session.waitUntil { fragment.viewModel.hasReferral.get() }
        val binding = fragment.nonMemberBinding
        binding.executePendingBindings()
        // Advancing the looper's clock by 100 ms lets delayed layout work run before positions and
        // sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shadow = shadowOf(activity)
        while (shadow.nextStartedActivity != null) Unit
        val opened = listOf(binding.bannerButton, binding.learnMoreButton, binding.historyButton, binding.referralButton).map { button ->
            // the whole button shows, no narrower than a button can be
            assertTrue(button.text.toString(), button.width >= button.minWidth)
            // a finger's touch at the button's centre, given to the window
            val at = IntArray(2).also { button.getLocationInWindow(it) }
            // A down and then an up at the same point make a tap; dispatching through the root
            // view means any view covering the button would take it instead.
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                button.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + button.width / 2f, at[1] + button.height / 2f, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
            // The simple name of the screen the tap started, or null, so a button that missed its
            // tap shows as null in the list.
            shadow.nextStartedActivity?.component?.className?.substringAfterLast('.')
        }
        // The order follows the button list: banner, learn more, history, referral.
        assertEquals(listOf("PurchaseSummaryActivity", "SelectPlanWebviewActivity", "RedemptionHistoryActivity", "BeyondReferralWebviewActivity"), opened)
    }

    @Test
    fun everyPickedCategoryFilters() {
        val (activity, fragment) = openTab()
        val shadow = shadowOf(activity)
        // Drains the intents started while the tab loaded.
        while (shadow.nextStartedActivity != null) Unit
        fragment.nonMemberBinding.filterButton.performClick()
        val sheet = fragment.bottomSheetFilterBinding
        sheet.executePendingBindings()
        sheet.categoriesButton.performClick()
        val pick = shadow.nextStartedActivity
        // Robolectric only recorded the picker's intent, so the picker is built from that intent
        // by hand.
        val picker = Robolectric.buildActivity(SelectCategoryActivity::class.java, pick).setup().get()
        // Desserts being listed means the category list has loaded.
        session.waitUntil { ScreenRows.texts(picker, R.id.recyclerView).contains("Desserts") }
        ScreenRows.tap(picker, R.id.recyclerView, "Japanese")
        ScreenRows.tap(picker, R.id.recyclerView, "Desserts")
        picker.findViewById<View>(R.id.applyButton).performClick()
        // Delivers the picker's result to the main tab for the request that started it, as happens
        // when the user returns.
        shadow.receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        sheet.applyButton.performClick()
        // Three partners match Japanese or Desserts, so both picks must have been applied.
        session.waitUntil { names(fragment).toSet() == setOf("Sushi Kou", "Gelato Lab", "Tiong Bahru Bakery") }
    }

    @Test
    fun aPickedCategoryOutlastsThePickerResuming() {
        // Opened on its own, not through the tab, because only the picker's result is checked.
        val picker = Robolectric.buildActivity(SelectCategoryActivity::class.java, Intent(session.app, SelectCategoryActivity::class.java)).setup()
        session.waitUntil { ScreenRows.texts(picker.get(), R.id.recyclerView).contains("Japanese") }
        ScreenRows.tap(picker.get(), R.id.recyclerView, "Japanese")
        // something in front of the picker for a moment: it loads the categories again as it resumes
        picker.pause().resume()
        // Waits for the reload to end, so the pick is checked after the list has been loaded
        // again.
        session.waitUntil { !picker.get().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        picker.get().findViewById<View>(R.id.applyButton).performClick()
        // The picked categories come back as parcelables under "categories", and only Japanese
        // must be among them.
        assertEquals(listOf("Japanese"), shadowOf(picker.get()).resultIntent.getParcelableArrayListExtra<Category>("categories")!!.map { it.name })
    }
}
