/*
 * Builds each custom view with an empty Robolectric attribute set, so construction alone inflates
 * its layout and looks up its children; a constructor that throws fails the test. Two views are
 * then bound to models, and the text they show is checked through their own child views.
 */
package com.velreria.app.views

import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.models.Box
import com.velreria.app.models.User
import com.velreria.app.views.cards.ExploreVenueCard
import com.velreria.app.views.cards.SimpleUserCard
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
        // The instances are thrown away; only that their constructors return matters.
        CellView(context, attrs); VenueCellView(context, attrs); SimpleUserCellView(context, attrs)
        ExploreAuthorCellView(context, attrs); ExploreVenueCellView(context, attrs); EduView(context)
        FilterBar(context, attrs); GuideCellView(context, attrs); TitlesubHeader(context, attrs)
        VenueFooterItem(context, attrs); IconLabel(context, attrs); UserFollowCellView(context, attrs)
        ExploreVenueCard(context, attrs)

        // `BoxListItem` and `EduView` take only a context.
        val row = BoxListItem(context)
        row.bind(Box(11).apply { name = "Weekend brunch" })
        assertEquals("Weekend brunch", row.findViewById<TextView>(R.id.text).text.toString())

        // a user card reads "Level n · reviews", except for the two accounts shown without a level
        val card = SimpleUserCard(context, attrs)
        // The subtitle is looked up once; each bind rewrites this same `TextView`.
        val subtitle = card.findViewById<TextView>(R.id.text_subtitle)
        card.setUserAndBind(User(id = 5, level = 3))
        assertEquals("Level 3 \u00B7 0 reviews", subtitle.text.toString())
        // Same level, other id: only the id decides whether the level part is dropped.
        card.setUserAndBind(User(id = 118625, level = 3))
        assertEquals("0 reviews", subtitle.text.toString())
    }
}
