/*
 * Binds one promotion banner. The image comes from imageUrl, and the tap target comes from the
 * runtime type of promotion.item. Venues, boxes, foods and users open their own screens with the
 * item as an extra; any other item falls back to the promotion's web path.
 */
package com.velreria.app.feature.explore.herobanner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.activities.FoodActivity
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Box
import com.velreria.app.models.Food
import com.velreria.app.models.Promotion
import com.velreria.app.models.User
import com.velreria.app.models.Venue
import org.jetbrains.anko.startActivity

/**
 * A banner of the explore tab's carousel; tapping it opens what the promotion points to.
 */
class HeroBannerModel(val context: Context, val promotionId: Long, val imageUrl: String?, val promotion: Promotion<*>,
                      val position: Int) : EpoxyModel<View>() {
    init {
        // Keyed by promotionId, so two banners for the same promotion get the same id.
        id("hero banner", promotionId)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_banner

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), imageUrl)
        view.setOnClickListener {
            // The three content screens receive source "hero banner", while the user screen gets
            // no source. For any other item type, a web path starts an ACTION_VIEW intent for its
            // URI, and with no web path the tap does nothing.
            when (val item = promotion.item) {
                is Venue -> context.startActivity<VenueActivity>("venue" to item, "source" to "hero banner")
                is Box -> context.startActivity<BoxActivity>("box" to item, "source" to "hero banner")
                is Food -> context.startActivity<FoodActivity>("food" to item, "source" to "hero banner")
                is User -> context.startActivity<UserActivity>("user" to item)
                else -> promotion.webpath?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
        }
    }
}
