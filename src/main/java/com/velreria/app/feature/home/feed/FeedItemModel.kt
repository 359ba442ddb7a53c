/*
 * Shows one feed item in the image-and-text layout: its image, title and description. A tap views
 * the item's web path with ACTION_VIEW, so the system picks the app that opens it.
 */
package com.velreria.app.feature.home.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.ExploreResource
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.image.ImageLoader

/**
 * A feed item of the home tab; tapping it opens its page.
 */
class FeedItemModel(val resource: ExploreResource, val context: Context, val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // Keyed on type and id, so resources of different types that share an id still differ.
        id(resource.type, resource.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), resource.imageUrl)
        view.findViewById<TextView>(R.id.title).text = resource.title
        view.findViewById<TextView>(R.id.subtitle).text = resource.description
        view.setOnClickListener {
            // With a null web path the tap does nothing.
            resource.webPath?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }
}
