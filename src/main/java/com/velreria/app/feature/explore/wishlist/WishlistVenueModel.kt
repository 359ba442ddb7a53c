/*
 * Binds one wishlist venue card: its name, its picture, a subtitle showing either the distance or
 * the neighbourhood, and a tap that opens the venue with source. venueId and impressionSource
 * expose the venue's id and the source to callers.
 */
package com.velreria.app.feature.explore.wishlist

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.WidgetHomeWishlistExploreItemBinding
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Venue
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.startActivity

typealias WishlistVenueCardModel = WishlistVenueModel

/**
 * A venue of the owner's wishlist, with its distance from [location] when [showDistance]; tapping
 * it opens the venue.
 */
class WishlistVenueModel(
        val context: Context,
        val venue: Venue,
        val source: String,
        val showDistance: Boolean,
        val locationSubject: PublishSubject<Location>,
        val location: Location,
        val analyticsHelper: AnalyticsHelper
) : EpoxyModel<View>() {
    lateinit var binding: WidgetHomeWishlistExploreItemBinding
    val venueId: Long get() = venue.id

    init {
        // Keyed by venue id, so each venue appears once per list.
        id("wishlist", venue.id)
    }

    fun impressionSource(): String = source

    override fun getDefaultLayout(): Int = R.layout.widget_home_wishlist_explore_item

    override fun buildView(parent: ViewGroup): View =
            WidgetHomeWishlistExploreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun bind(view: View) {
        binding = view.tag as WidgetHomeWishlistExploreItemBinding
        binding.title.text = venue.name
        // The location counts only when showDistance is on and its provider is non-empty;
        // otherwise null is passed. This runs on every bind and acts on the venue object itself.
        venue.setDistance(location.takeIf { showDistance && it.provider.isNotEmpty() })
        // A negative distance falls back to the neighbourhood. Otherwise the distance is divided
        // by 1000 and shown with one decimal in the default locale, so 1530.0 gives "1.5 km".
        binding.subtitle.text = venue.distance.takeIf { it >= 0 }?.let { String.format("%.1f km", it / 1000) } ?: venue.neighbourhood
        ImageLoader.loadImage(binding.image, venue.avatarUrl)
        binding.card.setOnClickListener { context.startActivity<VenueActivity>("venue" to venue, "source" to source) }
    }
}
