/*
 * Shows a food post's venue through a data-bound VenueInfoViewModel and handles wishlist toggles
 * coming from it. Setting food binds a new view model that carries navigator. Its WishlistListener
 * updates the venue and VenueWishlistCache at once, logs analytics, and then sends the wish or
 * unwish request. If that request fails, its observer reverts the venue flag and the cache.
 */
package com.velreria.app.feature.foodpost.venueinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.cache.VenueWishlistCache
import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.databinding.ViewVenueInfoBinding
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import com.velreria.app.logging.core.AppLogger

class VenueInfoView : FrameLayout {

    @Inject
    lateinit var actionApi: ActionApi

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var store: PreferenceStore

    /**
     * Lazy, so inflation happens only when the binding is first read; the constructor reads it
     * outside edit mode.
     */
    val binding: ViewVenueInfoBinding by lazy { ViewVenueInfoBinding.inflate(LayoutInflater.from(context), this, true) }

    var source: String? = null

    /**
     * Holds at most the latest wishlist request, since each toggle clears it before adding.
     */
    var d: CompositeDisposable = CompositeDisposable()

    val navigator: WishlistToggleListener = WishlistListener()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout preview inflates the plain layout and skips injection and binding.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.view_venue_info, this, true)
        } else {
            (context.applicationContext as? VelreriaApplication)?.appComponent?.inject(this)
            // Reading the lazy property forces the binding to inflate and attach to this view.
            binding
        }
    }

    var food: Food = Food()
        set(food) {
            binding.setViewModel(VenueInfoViewModel(food, navigator))
            field = food
        }

    inner class WishlistListener : WishlistToggleListener {
        override fun onWishlistToggled(wishlisted: Boolean) {
            // A Food with no venue makes the toggle do nothing.
            food.venue?.let { venue ->
                if (wishlisted) {
                    venue.isWishlisted = true
                    VenueWishlistCache.getInstance().addWishlisted(venue.id)
                    // Wish falls back to the stored current source when source is null; unwish
                    // below passes source as it is.
                    AnalyticsEvents.trackWish(analyticsHelper, venue, source ?: store.getCurrentSource())
                    // Clearing disposes any request still in flight, so that request's observer,
                    // including its error rollback, no longer runs.
                    d.clear()
                    d.add(actionApi.wishVenue(venue.id).subscribeWith(WishObserver(venue, this, wishlisted)))
                } else if (!wishlisted) {
                    venue.isWishlisted = false
                    VenueWishlistCache.getInstance().removeWishlisted(venue.id)
                    AnalyticsEvents.trackUnwish(analyticsHelper, venue, source)
                    d.clear()
                    d.add(actionApi.unwishVenue(venue.id).subscribeWith(UnwishObserver(venue, this, wishlisted)))
                }
            }
        }

        inner class WishObserver(val venue: Venue, val listener: WishlistListener, val wishlisted: Boolean) : io.reactivex.observers.DisposableCompletableObserver() {
            override fun onError(e: Throwable) {
                AppLogger.logError(e)
                // Rolls back the optimistic wish made before the request was sent.
                venue.isWishlisted = false
                VenueWishlistCache.getInstance().removeWishlisted(venue.id)
            }

            override fun onComplete() {

            }
        }

        inner class UnwishObserver(val venue: Venue, val listener: WishlistListener, val wishlisted: Boolean) : io.reactivex.observers.DisposableCompletableObserver() {
            override fun onError(e: Throwable) {
                AppLogger.logError(e)
                // Undoes the optimistic unwish by marking the venue wishlisted and adding it back
                // to the cache.
                venue.isWishlisted = true
                VenueWishlistCache.getInstance().addWishlisted(venue.id)
            }

            override fun onComplete() {

            }
        }

    }

}
