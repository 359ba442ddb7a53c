/*
 * Fills a LocationAdapter with three items through both addItems and setAllItems and turns on the
 * add row. It filters by "bu" and checks the ids, the add row's name and its rendered text. It
 * then turns the add row off and clears the filter. The adapter's Filter delivers results through
 * the main looper, so the test idles it after each filter call before counting.
 */
package com.velreria.app.adapters

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.models.LocationSelectorItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The location picker's list: typing narrows it by name, and on the last level the typed text is
 * offered as a new location (id 0) after the matches.
 */
@RunWith(RobolectricTestRunner::class)
class LocationAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun filterNarrowsByNameAndTheAddRowCarriesTheTypedText() {
        val adapter = LocationAdapter(context)
        val all = listOf(LocationSelectorItem(1, "Tiong Bahru"), LocationSelectorItem(2, "Bugis"),
                LocationSelectorItem(3, "Bukit Timah"))
        adapter.addItems(all)
        adapter.setAllItems(all)

        adapter.setShowAddItem(true)
        adapter.setAddItemText("bu")
        adapter.filter.filter("bu")
        shadowOf(Looper.getMainLooper()).idle()

        // "bu" keeps Bugis and Bukit Timah but not Tiong Bahru, so case is ignored in the match.
        // Ids 2 and 3 come first, and the add row with id 0 is last, at position 2.
        assertEquals(listOf(2L, 3L, 0L), (0 until adapter.count).map { adapter.getItem(it).id })
        assertEquals("bu", adapter.getItem(2).name)
        val parent = FrameLayout(context)
        val addRow = adapter.getView(2, null, parent).findViewById<TextView>(R.id.name)
        // The add row's text is the add_location string formatted with the typed text.
        assertEquals(context.getString(R.string.add_location, "bu"), addRow.text.toString())

        adapter.setShowAddItem(false)
        adapter.filter.filter("")
        shadowOf(Looper.getMainLooper()).idle()
        // With the add row off and an empty query, the three items show and no add row follows
        // them.
        assertEquals(3, adapter.count)
    }
}
