/*
 * Shows one banner in the banner layout, with its image and, for accessibility, its title as the
 * content description. A tap views the banner's web path in whatever app handles it.
 */
package com.velreria.app.feature.home.banners

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BannerItem
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.image.ImageLoader

/**
 * A banner of the home tab; tapping it opens its page.
 */
class BannerModel(val item: BannerItem, val context: Context, val index: Int, val type: String,
                  val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // Keyed on both type and id, so items of different types that share an id still get
        // distinct model ids.
        id(item.type, item.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_banner

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), item.imageUrl)
        view.contentDescription = item.title
        // A banner with a null web path does nothing when tapped.
        view.setOnClickListener { item.webPath?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
    }
}
