/*
 * Opens the explore categories screen with a signed-in session, choosing its mode by intent extra.
 * A source of "explore" browses, and is_filter true picks a category. Each test builds the
 * activity through open, which idles the main looper so the categories reach the ListView. The
 * tests then read the adapter's Category items and tap rows through views the adapter itself
 * makes. What they check is the started search intent, the activity result, or the list left after
 * a search query.
 */
package com.velreria.app.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.models.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The explore categories screen lists the server's categories; a tap searches for one, and as a
 * filter it offers "None" first and hands the picked category back.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreCategoryActivityTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    /**
     * Idling after setup lets the loaded categories reach the adapter before callers read the
     * list.
     */
    private fun open(intent: Intent): ExploreCategoryActivity {
        val activity = Robolectric.buildActivity(ExploreCategoryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Keeps only the adapter's Category items, in adapter order.
     */
    private fun ListView.categories() = (0 until adapter.count).mapNotNull { adapter.getItem(it) as? Category }

    /** Taps the row of the named category, as the user does. */
    private fun ListView.tap(name: String) =
            adapter.getView(categories().indexOfFirst { it.name == name }, null, this).performClick()

    @Test
    fun listsTheCategoriesAndSearchesForATappedOne() {
        val activity = open(Intent(session.app, ExploreCategoryActivity::class.java).putExtra("source", "explore"))
        val list = activity.findViewById<ListView>(R.id.listview)
        // The expected names are compared in adapter order, so a change in the order the list
        // holds them fails the test.
        assertEquals(listOf("Cafes", "Desserts", "Hawker", "Italian", "Japanese", "Local Favourites", "Velreria Guides"),
                list.categories().map { it.name })

        list.tap("Hawker")
        // nextStartedActivity returns the intent the tap started, so its target and its query
        // extra can be checked.
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals("Hawker", search.getStringExtra("query"))
    }

    @Test
    fun asAFilterOffersNoneFirstAndReturnsThePick() {
        val activity = open(Intent(session.app, ExploreCategoryActivity::class.java).putExtra("is_filter", true))
        val list = activity.findViewById<ListView>(R.id.listview)
        // In filter mode, the first Category in the adapter must be the one named None.
        assertEquals("None", list.categories().first().name)

        list.tap("Japanese")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Japanese", shadowOf(activity).resultIntent.getParcelableExtra<Category>("category")!!.name)
    }

    @Test
    fun aSecondQueryListsItsOwnMatchesThoughAsManyAsTheFirst() {
        val activity = open(Intent(session.app, ExploreCategoryActivity::class.java).putExtra("source", "explore"))
        val list = activity.findViewById<ListView>(R.id.listview)
        for (name in listOf("Cafes", "Hawker")) {
            // With submit false, setQuery only changes the query text. After idling, the list must
            // hold just the one match for each name in turn, with nothing left over from the
            // earlier query.
            activity.searchView.setQuery(name, false)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(name), list.categories().map { it.name })
        }
    }
}
