package com.velreria.app.feature.home.venues

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.VenueCollectionItem
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.collections.CollectionActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Playlist
import org.jetbrains.anko.startActivity

/**
 * A collection of venues in a home tab venues widget; tapping it opens the collection.
 */
class VenueCollectionModel(val item: VenueCollectionItem, val context: Context, val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        id(item.type, item.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), item.image?.smallUrl)
        view.findViewById<TextView>(R.id.title).text = item.title
        // The row may last have shown a venue, whose categories, price and neighbourhood go.
        view.findViewById<TextView>(R.id.subtitle).text = null
        view.setOnClickListener { context.startActivity<CollectionActivity>("playlist" to Playlist(item.id.toLong(), item.title, description = null)) }
    }
}
