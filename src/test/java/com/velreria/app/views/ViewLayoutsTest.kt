package com.velreria.app.views

import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.models.Box
import com.velreria.app.views.boxes.BoxListItem
import com.velreria.app.views.texts.IconLabel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each view builds from its layout: binding fails when a view it looks up is missing or of
 * another type.
 */
@RunWith(RobolectricTestRunner::class)
class ViewLayoutsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyViewFindsTheViewsItBinds() {
        val attrs = Robolectric.buildAttributeSet().build()
        CellView(context, attrs); VenueCellView(context, attrs); SimpleUserCellView(context, attrs)
        ExploreAuthorCellView(context, attrs); ExploreVenueCellView(context, attrs); EduView(context)
        FilterBar(context, attrs); GuideCellView(context, attrs); TitlesubHeader(context, attrs)
        VenueFooterItem(context, attrs); IconLabel(context, attrs)

        val row = BoxListItem(context)
        row.bind(Box(11).apply { name = "Weekend brunch" })
        assertEquals("Weekend brunch", row.findViewById<TextView>(R.id.text).text.toString())
    }
}
