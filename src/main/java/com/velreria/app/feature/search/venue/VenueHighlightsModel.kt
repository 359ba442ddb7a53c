/*
 * Shows a venue's highlights as a recycled Epoxy row: the highlight title over its description
 * lines. A tap opens the venue screen with the venue and the source string.
 */
package com.velreria.app.feature.search.venue

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueHighlights
import org.jetbrains.anko.startActivity

/**
 * A venue's highlights in its row; tapping them opens the venue.
 */
class VenueHighlightsModel(val context: Context, val venue: Venue, val highlights: VenueHighlights, val source: String,
                           val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // The "highlights" prefix keeps this row's id apart from other rows built from the same
        // venue id.
        id("highlights", venue.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.title).text = highlights.title
        // A null description list gives an empty subtitle, and a null line text gives an empty
        // line. For example, the texts "Pasta" and null join to "Pasta\n".
        view.findViewById<TextView>(R.id.subtitle).text = highlights.description.orEmpty().joinToString("\n") { it.text.orEmpty() }
        // Uses the bound view's context, not the one passed to the constructor.
        view.setOnClickListener { view.context.startActivity<VenueActivity>("venue" to venue, "source" to source) }
    }
}
