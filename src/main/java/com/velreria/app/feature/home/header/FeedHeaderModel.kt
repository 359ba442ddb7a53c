/*
 * Shows the header resource's title and subtitle in the image-and-text layout, with the image
 * hidden.
 */
package com.velreria.app.feature.home.header

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.HeaderResource

/**
 * The greeting at the top of the home tab.
 */
class FeedHeaderModel(val resource: HeaderResource) : EpoxyModel<View>() {
    init {
        id(resource.type, resource.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        // The layout is shared with rows that have images, and the header has none, so its image
        // view is hidden here.
        view.findViewById<View>(R.id.image).visibility = View.GONE
        view.findViewById<TextView>(R.id.title).text = resource.title
        view.findViewById<TextView>(R.id.subtitle).text = resource.subtitle
    }
}
