package com.velreria.app.feature.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.shownViews
import com.velreria.app.feature.venue.page.VenueActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Venue search: typing gives the server's autocomplete rows, a submitted query its venues, and a
 * result opens the venue's page.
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
}
