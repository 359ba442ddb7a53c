package com.velreria.app.feature.venue.page

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.feature.openVenue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A venue tapped in a list (a search result row opens it by id) opens its page, which loads the
 * venue from the server and shows it.
 */
@RunWith(RobolectricTestRunner::class)
class VenueActivityTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    @Test
    fun aVenueTappedInAListOpensItsPage() {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        openVenue(list, "101", "search result")

        val page = Robolectric.buildActivity(VenueActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Tiong Bahru Bakery", page.findViewById<TextView>(R.id.textName).text.toString())
    }
}
