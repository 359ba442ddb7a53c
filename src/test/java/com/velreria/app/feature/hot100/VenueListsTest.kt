/*
 * Signs in through a ServerSession, builds each list screen with Robolectric and idles the main
 * looper so the server's answer is bound before ScreenRows reads the list's text. The Hot 100 test
 * goes through the landing page's Cafes button and reuses the intent it starts. The collection
 * test opens its screen directly with a deep-link intent.
 */
package com.velreria.app.feature.hot100

import android.content.Intent
import android.os.Looper
import android.view.View
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.feature.collections.CollectionActivity
import com.velreria.app.feature.hot100.content.Hot100ContentActivity
import com.velreria.app.feature.hot100.landingpage.Hot100LandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The lists of venues the server hands out (a Hot 100 list, a collection) show their venue rows,
 * each with its tags.
 */
@RunWith(RobolectricTestRunner::class)
class VenueListsTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    @Test
    fun hot100CafesListsItsVenues() {
        val landing = Robolectric.buildActivity(Hot100LandingActivity::class.java).setup().get()
        landing.findViewById<View>(R.id.buttonCafes).performClick()
        val next = shadowOf(landing).nextStartedActivity
        assertEquals(Hot100ContentActivity::class.java.name, next.component!!.className)

        val list = Robolectric.buildActivity(Hot100ContentActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = ScreenRows.texts(list, R.id.recyclerView)
        // The first row's text is the rank and the name, then a line of tags joined by middle
        // dots.
        assertTrue(rows, rows.startsWith("1. Tiong Bahru Bakery\nCafes · \$\$ · Tiong Bahru"))
        assertTrue(rows, rows.contains("2. Kopi Corner") && rows.contains("3. Bangsar Brew"))
    }

    @Test
    fun aCollectionListsItsVenues() {
        // Here the collection is identified only by the id extra, with is_deep_link_flag set.
        val intent = Intent(session.app, CollectionActivity::class.java).putExtra("is_deep_link_flag", true).putExtra("id", "1")
        val collection = Robolectric.buildActivity(CollectionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val venues = listOf("Trattoria Lucca", "Sushi Kou", "Gelato Lab")
        // Keeping only the lines that are venue names checks their order while ignoring every
        // other text on the screen.
        assertEquals(venues, ScreenRows.texts(collection, R.id.recyclerview).lines().filter { it in venues })
    }
}
