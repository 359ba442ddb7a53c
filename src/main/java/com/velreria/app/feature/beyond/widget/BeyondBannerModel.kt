/*
 * Epoxy row for one header widget of the Beyond tab. Its id comes from the widget id. equals
 * compares the position and every widget field that bind uses, so Epoxy rebinds only when one of
 * them changes. A tap first records an entry click with the 1-based position and title, then opens
 * the widget's url.
 */
package com.velreria.app.feature.beyond.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.HeaderWidget
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics
import com.velreria.app.feature.openUrl
import com.velreria.app.helpers.image.ImageLoader

/**
 * The Beyond tab's banner widget: a picture with a title and subtitle, opening its page.
 */
class BeyondBannerModel(val index: Int, val context: Context, val analyticsHelper: AnalyticsHelper,
                        val widget: HeaderWidget) : EpoxyModel<View>() {
    init {
        // Two banners with the same widget id get the same Epoxy id.
        id("beyond banner", widget.id)
    }

    override fun getDefaultLayout(): Int = R.layout.beyond_banner

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.bannerTitle).text = widget.title
        view.findViewById<TextView>(R.id.bannerSubtitle).text = widget.subtitle
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.bannerImage), widget.imageUrl)
        view.setOnClickListener {
            // The position is logged 1-based; for example, index 0 with title "Spring" gives
            // "banner 1: Spring".
            BeyondAnalytics.trackEntryClick(analyticsHelper, "banner ${index + 1}: ${widget.title}", "beyond tab")
            openUrl(context, widget.url)
        }
    }

    /**
     * The image url and link are compared too, so changing either one rebinds.
     */
    override fun equals(other: Any?) = other is BeyondBannerModel && super.equals(other) && index == other.index && widget.id == other.widget.id &&
            widget.title == other.widget.title && widget.subtitle == other.widget.subtitle &&
            widget.imageUrl == other.widget.imageUrl && widget.url == other.widget.url

    /**
     * Only index is added to the base hash, which stays consistent with equals because equal
     * models share their index.
     */
    override fun hashCode() = 31 * super.hashCode() + index
}
