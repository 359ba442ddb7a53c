/*
 * Shows one venue in a result list. It inflates through VenueRowViews and recovers that holder
 * from the root's tag on bind, then fills name, details and image and gives the tag and review
 * lists new controllers. The wish box updates the venue at once and calls the wish or unwish
 * endpoint on an io thread. A failure logs the error and flips both flag and box back. The
 * impression map only passes through to the review controller.
 */
package com.velreria.app.feature.search.venue

import android.content.Context
import android.location.Location
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Venue
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import timber.log.Timber

typealias VenueItemModel = VenueEpoxyModel

/**
 * A venue of a result list: its card opens the venue, the box wishes or unwishes it, the tags and
 * (under the toggle) its promotion, highlights and reviews scroll sideways.
 */
class VenueEpoxyModel(
        val context: Context,
        val venue: Venue,
        val location: Location,
        val source: String,
        val index: Int,
        val actionApi: ActionApi,
        val analyticsHelper: AnalyticsHelper,
        val appendIndexToTitle: Boolean,
        val venueImpressionItems: LongSparseArray<ImpressionBatch>
) : EpoxyModel<View>() {
    lateinit var binding: VenueRowViews

    init {
        // The id is the venue's id, so index and source play no part in identity.
        id(venue.id)
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_search_venue

    override fun buildView(parent: ViewGroup): View = VenueRowViews.inflate(LayoutInflater.from(parent.context), parent).root

    override fun bind(view: View) {
        binding = view.tag as VenueRowViews
        // With appendIndexToTitle the name is numbered from 1; index 0 shows "1. Cafe".
        binding.name.text = if (appendIndexToTitle) "${index + 1}. ${venue.name}" else venue.name
        // A location whose provider is empty counts as none and is passed as null.
        venue.setDistance(location.takeIf { it.provider.isNotEmpty() })
        // Joins first category, price, neighbourhood and distance with " · ", leaving out nulls
        // and empty strings. Distance shows only when non-negative, in kilometres to one decimal,
        // so 2300 gives "2.3 km" with the default locale's decimal mark.
        binding.details.text = listOfNotNull(
                venue.categories?.firstOrNull()?.name, venue.price, venue.neighbourhood,
                venue.distance.takeIf { it >= 0 }?.let { String.format("%.1f km", it / 1000) })
                .filter { it.isNotEmpty() }.joinToString(" · ")
        ImageLoader.loadImage(binding.image, venue.avatarUrl)
        binding.venueCard.setOnClickListener { it.context.startActivity<VenueActivity>("venue" to venue, "source" to source) }
        // The listener is removed before the state is set, so rebinding a recycled row does not
        // fire setWished.
        binding.wish.setOnCheckedChangeListener(null)
        binding.wish.isChecked = venue.isWishlisted
        binding.wish.setOnCheckedChangeListener { _, wished -> setWished(wished) }
        // Each bind builds a new tag controller and its models at once.
        binding.tagRecycler.adapter = SearchResultTagController(context, venue).apply { requestModelBuild() }.adapter
        // The toggle shows only when there are foods, promotions or highlights; the reviews list
        // gets its adapter either way.
        val hasReviews = !venue.foods.isNullOrEmpty() || !venue.promotions.isNullOrEmpty() || venue.highlights != null
        binding.toggle.visibility = if (hasReviews) View.VISIBLE else View.GONE
        binding.reviewsRecycler.adapter = SearchResultReviewController(context, source, venue, analyticsHelper, venueImpressionItems)
                .apply { requestModelBuild() }.adapter
    }

    /**
     * Wishes or unwishes the venue on the server; an unwished venue leaves the open wishlists.
     */
    private fun setWished(wished: Boolean) {
        // The flag is set before the request, so the row reflects the choice at once; the error
        // branch restores it.
        venue.isWishlisted = wished
        (if (wished) actionApi.wishVenue(venue.id) else actionApi.unwishVenue(venue.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (!wished) WishlistRepository().removed(venue) }, {
                    // On success, only an unwish notifies the wishlist repository; on error, this
                    // branch runs.
                    Timber.e(it)
                    venue.isWishlisted = !wished
                    // The box is reverted with its listener detached, so the revert sends no
                    // second request.
                    binding.wish.setOnCheckedChangeListener(null)
                    binding.wish.isChecked = !wished
                    binding.wish.setOnCheckedChangeListener { _, w -> setWished(w) }
                })
    }
}
