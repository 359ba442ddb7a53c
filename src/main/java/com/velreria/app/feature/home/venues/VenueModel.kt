/*
 * Shows one venue of a venues widget: its image, its name, and a subtitle made of its first
 * category, price and neighbourhood. A tap builds a Venue from the item and opens VenueActivity,
 * with a source label taken from the widget's title.
 */
package com.velreria.app.feature.home.venues

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.ExploreVenuesWidget
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import org.jetbrains.anko.startActivity

/**
 * A venue of a home tab venues widget; tapping it opens the venue.
 */
class VenueModel(val item: VenueItem, val context: Context, val index: Int, val widget: ExploreVenuesWidget,
                 val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // Keyed on type and id, so a venue and a collection with the same id in one row still
        // differ.
        id(item.type, item.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), item.image?.smallUrl)
        view.findViewById<TextView>(R.id.title).text = item.name
        // Null and empty parts are dropped before joining. Categories [Cafe], a null price and
        // neighbourhood "East" give "Cafe · East". With no parts left, the subtitle is empty.
        view.findViewById<TextView>(R.id.subtitle).text = listOfNotNull(item.categories?.firstOrNull(), item.price,
                item.location?.neighbourhood).filter { it.isNotEmpty() }.joinToString(" · ")
        view.setOnClickListener {
            // The item's id must parse as a number. A missing neighbourhood becomes an empty
            // string, and the small image URL is handed on.
            val venue = Venue(item.id.toLong(), item.name, VenueLocation(item.location?.neighbourhood ?: ""), null, item.image?.smallUrl)
            context.startActivity<VenueActivity>("venue" to venue, "source" to "home - ${widget.title}")
        }
    }
}
