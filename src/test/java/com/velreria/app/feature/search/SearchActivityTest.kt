package com.velreria.app.feature.search

import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.fragments.FiltersDialogFragment
import com.velreria.app.shownTexts
import com.velreria.app.shownViews
import com.velreria.app.feature.venue.page.VenueActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Venue search: typing gives the server's autocomplete rows, a submitted query its venues, and a
 * result opens the venue's page, and a query that finds nothing says so with its own text; the filters dialog offers every distance on a phone's width, and
 * the filter button counts only the filters set; "Newly Opened" lists the venues opened in the
 * year before the server's start, newest first.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    /** The shown text views with that id, once the debounced query and the server's answer have come. */
    private fun SearchActivity.texts(id: Int): List<TextView> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val found = window.decorView.shownViews().filter { it.id == id }.map { it as TextView }
            if (found.isNotEmpty()) return found
            Thread.sleep(20)
        }
        throw AssertionError("nothing shown")
    }

    @Test
    fun aSubmittedQueryListsItsVenuesAndAResultOpensItsPage() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val searchView = activity.findViewById<SearchView>(R.id.search_view)

        searchView.setQuery("ba", false)
        assertEquals(listOf("Tiong Bahru Bakery", "Bangsar Brew", "Tiong Bahru", "Bangsar"), activity.texts(R.id.title).map { it.text.toString() })

        searchView.setQuery("bakery", true)
        val results = activity.texts(R.id.name)
        assertEquals(listOf("Tiong Bahru Bakery"), results.map { it.text.toString() })

        generateSequence(results[0] as View) { it.parent as? View }.first { it.id == R.id.venueCard }.performClick()
        val venue = shadowOf(activity).nextStartedActivity
        assertEquals(VenueActivity::class.java.name, venue.component!!.className)
        assertEquals(101L, venue.getParcelableExtra<com.velreria.app.models.Venue>("venue")!!.id)
    }

    @Test
    fun aQueryThatFindsNothingSaysItsOwnText() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val searchView = activity.findViewById<SearchView>(R.id.search_view)
        for (query in listOf("qwxyz", "blorp")) {
            searchView.setQuery(query, true)
            val said = activity.getString(R.string.no_search_result, query)
            val end = System.currentTimeMillis() + 5_000
            while (activity.texts(R.id.text).none { it.text.toString() == said } && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(listOf(said), activity.texts(R.id.text).map { it.text.toString() }.filter { it.startsWith("Nothing") })
        }
    }

    @Test
    fun aQueryWithVenuesOffersToShareThem() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<SearchView>(R.id.search_view).setQuery("Local Favourites", true)
        // the results are in once their guides row shows (the venues follow, below the location prompt)
        activity.texts(R.id.header)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.share_result).visibility)
    }

    @Test
    fun theMapShowsTheLatestQuerysVenue() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val searchView = activity.findViewById<SearchView>(R.id.search_view)
        for ((query, venue) in listOf("bakery" to "Tiong Bahru Bakery", "sushi" to "Sushi Kou")) {
            searchView.setQuery(query, true)
            val end = System.currentTimeMillis() + 5_000
            while (activity.texts(R.id.name).none { it.text.toString() == venue } && System.currentTimeMillis() < end) Thread.sleep(20)
            // from the list to the map, whose one card is the query's venue
            shadowOf(activity).clickMenuItem(R.id.option_map)
            assertEquals(listOf(venue), activity.texts(R.id.text_title).map { it.text.toString() })
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun newlyOpenedListsTheYearsNewVenues() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val row = activity.texts(R.id.text).single { it.text.toString() == "Newly Opened" }
        generateSequence(row as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertEquals(listOf("Sushi Kou", "Kopi Corner", "Pasta Roma KL", "Gelato Lab", "Ramen Hoshi", "Bangsar Brew"),
                activity.texts(R.id.name).map { it.text.toString() })
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    fun theFilterButtonCountsTheFiltersSetInTheDialog() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<SearchView>(R.id.search_view).setQuery("bakery", true)
        activity.texts(R.id.name)
        fun applyFilters(vararg choices: Int): List<String> {
            shadowOf(activity).clickMenuItem(R.id.filter)
            // the dialog lays out again at its width on the next frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val dialog = (activity.supportFragmentManager.findFragmentByTag(FiltersDialogFragment::class.java.name) as DialogFragment).dialog!!
            // the whole view shows, as wide as it asks to be, and a touch at its centre reaches it
            fun tap(view: View) {
                val shown = Rect()
                val width = view.width
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                assertTrue(view.toString(), view.getGlobalVisibleRect(shown) && shown.width() == width && view.measuredWidth <= width)
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                    view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
                }
                shadowOf(Looper.getMainLooper()).idle()
            }
            for (id in choices) dialog.findViewById<RadioButton>(id).let { tap(it); assertTrue(it.text.toString(), it.isChecked) }
            tap(dialog.findViewById(R.id.apply))
            shadowOf(Looper.getMainLooper()).idle()
            return activity.window.decorView.shownTexts(R.id.filter_count)
        }

        assertEquals(emptyList<String>(), applyFilters())
        assertEquals(listOf("1"), applyFilters(R.id.distance_5, R.id.distance_3, R.id.distance_any, R.id.distance_1))
    }
}
