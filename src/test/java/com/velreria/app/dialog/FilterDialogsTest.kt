/*
 * Shows the wishlist category and neighbourhood dialogs in a bare FragmentActivity. Each dialog
 * gets a loader lambda that calls the session's BoxApi with an offset and limit, plus callbacks
 * that append what was picked to a shared list. The tests type into the search field, idle the
 * main looper, and tap rows through views the adapter itself makes, counting the rows before each
 * tap. Row positions include a header, separators, a current location row and a loading footer, so
 * the expected indexes and counts rest on that layout. picked belongs to the test instance, so
 * several taps in one test add up in order.
 */
package com.velreria.app.dialog

import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The wishlist's filter dialogs list the categories and neighbourhoods of the owner's wishlist
 * (Ava's, from the server), narrow them as the user types, and hand back the row picked.
 */
@RunWith(RobolectricTestRunner::class)
class FilterDialogsTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }
    private val api = session.api(BoxApi::class.java)
    /**
     * A plain FragmentActivity is enough to host the dialog fragments through its
     * supportFragmentManager.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val picked = mutableListOf<String?>()

    @After fun stop() = session.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the row at a list position (0 is the clear-filter header) and returns the rows' count. */
    private fun tapRow(list: ListView, position: Int): Int {
        // The count is read before the tap, because a tap that picks a row closes the dialog.
        val count = list.adapter.count
        list.adapter.getView(position, null, list).performClick()
        idle()
        return count
    }

    @Test
    fun categoryDialogHandsBackTheTypedMatch() {
        val callbacks = object : ExploreCategoryDialog.ExploreCategoryCallbacks {
            override fun onCategoryPicked(category: Category) { picked += category.name }
            override fun onCategoryFilterCleared() { picked += "cleared" }
            override fun shouldShowClearFilter() = false
        }
        // The lambda forwards the dialog's offset and limit to the API call, so the dialog can
        // page through the server's list.
        val dialog = WishlistCategoryDialog.newInstance({ offset, limit -> api.getWishlistCategories(1, offset, limit) }, callbacks)
        dialog.show(activity.supportFragmentManager, "category")
        idle()
        val list = dialog.dialog!!.findViewById<ListView>(R.id.listview)
        // the header, the "Categories" separator, Japanese, Italian, Cafes and the loading footer
        assertEquals(6, list.adapter.count)

        dialog.dialog!!.findViewById<EditText>(R.id.edit_search).setText("ital")
        idle()

        // After typing "ital", three rows remain with Italian at position 1, right after the
        // header. Tapping it reports Italian and dismisses the dialog, so dialog becomes null.
        assertEquals(3, tapRow(list, 1))
        assertEquals(listOf("Italian"), picked)
        assertNull(dialog.dialog)
    }

    @Test
    fun neighbourhoodDialogOffersCurrentLocationAndClearsTheFilter() {
        val callbacks = object : ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks {
            override fun onNeighbourhoodPicked(neighbourhood: Neighbourhood) { picked += neighbourhood.name }
            override fun onCurrentLocationSelected() { picked += "here" }
            override fun onNeighbourhoodFilterCleared() { picked += "cleared" }
            override fun isNeighbourhoodFilterSet() = true
            override fun isLocationFilterSet() = false
        }
        // A new dialog for each tap. Position 0 is the clear-filter header, 1 is the current
        // location row, and 4 lands on Bangsar. Each tap appends one entry to picked.
        for (row in listOf(0, 1, 4)) {
            val dialog = WishlistNeighbourhoodDialog.newInstance({ offset, limit -> api.getWishlistNeighbourhoods(1, offset, limit) }, callbacks)
            dialog.show(activity.supportFragmentManager, "neighbourhood")
            idle()
            tapRow(dialog.dialog!!.findViewById(R.id.listview), row)
        }
        // the clear-filter header, the current location row, then Tanjong Pagar and Bangsar after
        // the separator
        assertEquals(listOf("cleared", "here", "Bangsar"), picked)
    }

    @Test
    fun eachQueryListsItsOwnMatchesThoughAsManyAsTheOneBefore() {
        val categories = WishlistCategoryDialog.newInstance({ offset, limit -> api.getWishlistCategories(1, offset, limit) },
                object : ExploreCategoryDialog.ExploreCategoryCallbacks {
                    override fun onCategoryPicked(category: Category) {}
                    override fun onCategoryFilterCleared() {}
                    override fun shouldShowClearFilter() = false
                })
        val neighbourhoods = WishlistNeighbourhoodDialog.newInstance({ offset, limit -> api.getWishlistNeighbourhoods(1, offset, limit) },
                object : ExploreNeighbourhoodDialog.ExploreNeighbourhoodCallbacks {
                    override fun onNeighbourhoodPicked(neighbourhood: Neighbourhood) {}
                    override fun onCurrentLocationSelected() {}
                    override fun onNeighbourhoodFilterCleared() {}
                    override fun isNeighbourhoodFilterSet() = false
                    override fun isLocationFilterSet() = false
                })
        // Each dialog is shown once and then searched twice. The second query must list only its
        // own match, even though it matches as many rows as the first one did.
        for ((dialog, names) in listOf(categories to listOf("Italian", "Cafes"), neighbourhoods to listOf("Tanjong Pagar", "Bangsar"))) {
            dialog.show(activity.supportFragmentManager, "filter")
            idle()
            val list = dialog.dialog!!.findViewById<ListView>(R.id.listview)
            for (name in names) {
                dialog.dialog!!.findViewById<EditText>(R.id.edit_search).setText(name)
                idle()
                // Only Category or Neighbourhood items are compared, so the header, separator and
                // footer rows drop out.
                assertEquals(listOf(name), (0 until list.adapter.count).map { list.adapter.getItem(it) }
                        .mapNotNull { (it as? Category)?.name ?: (it as? Neighbourhood)?.name })
            }
        }
    }
}
