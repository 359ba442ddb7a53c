/*
 * Shows one guide in the image-and-text layout: its thumbnail, name and description. A tap opens
 * BoxActivity with a Box built from the item and a source label naming the widget.
 */
package com.velreria.app.feature.home.boxes

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BoxItem
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Box
import org.jetbrains.anko.startActivity

/**
 * A guide of the home tab's guides widget; tapping it opens the guide.
 */
class BoxModel(val item: BoxItem, val context: Context, val index: Int, val type: String,
               val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // Keyed on type and id, so items of different types that share an id still differ.
        id(item.type, item.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), item.image?.thumbnail)
        view.findViewById<TextView>(R.id.title).text = item.name
        view.findViewById<TextView>(R.id.subtitle).text = item.description
        view.setOnClickListener {
            // The item's id must be a numeric string, since toLong parses it. A null name becomes
            // an empty one. A type of "boxes" gives the source "home - boxes".
            context.startActivity<BoxActivity>("box" to Box(item.id.toLong()).apply { name = item.name ?: "" }, "source" to "home - $type")
        }
    }
}
