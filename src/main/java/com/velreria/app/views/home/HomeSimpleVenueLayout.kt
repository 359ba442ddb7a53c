/*
 * A list row that shows one home-screen item's name, image and distance from the user, and opens
 * that item's screen when tapped. The constructor inflates the row's layout and binds its views.
 * `bind` fills those views and subscribes to a stream of locations so the distance updates live. A
 * tap first logs an analytics event chosen by the view's tag, then starts a venue or dish screen
 * depending on the item's runtime type.
 */
package com.velreria.app.views.home

import android.content.Context
import android.content.Intent
import android.location.Location
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.navigation.IntentHelper
import com.velreria.app.models.PopularDish
import com.velreria.app.models.Venue
import com.velreria.app.models.home.HomeSimpleLayoutItem
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import timber.log.Timber
class HomeSimpleVenueLayout : RelativeLayout, View.OnClickListener {

    @BindView(R.id.image_venue)
    lateinit var mVenueImageView: ImageView

    @BindView(R.id.text_venue_name)
    lateinit var mVenueNameView: TextView

    @BindView(R.id.text_locality)
    lateinit var mDistanceText: TextView

    /**
     * Stays null until `bind` runs, so a tap before then matches no type and opens nothing.
     */
    private var item: HomeSimpleLayoutItem? = null

    private val disposables = CompositeDisposable()

    lateinit var analyticsHelper: AnalyticsHelper
    /**
     * Only passed on to the venue intent, never to the dish intent.
     */
    var source: String = ""

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Attaching to `this` makes the inflated views children of this layout, which must happen
        // before ButterKnife looks them up by id.
        inflater.inflate(R.layout.home_venue_simple, this, true)
        ButterKnife.bind(this)

        setOnClickListener(this)
    }

    fun bind(item: HomeSimpleLayoutItem,
             locationSubject: io.reactivex.subjects.PublishSubject<Location>,
             location: Location,
             analyticsHelper: AnalyticsHelper) {

        // This must run before any tagged click, because reading a lateinit property before
        // assignment throws.
        this.analyticsHelper = analyticsHelper

        // Drops the previous row's location subscription, so a recycled row keeps only one live
        // observer.
        disposables.clear()
        // Refresh the distance text whenever a new location is emitted, for as long as the view is attached
        val locationDisposable = locationSubject
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribeWith(object : DisposableObserver<Location>() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                    override fun onNext(l: Location) {
                        // Reads the item when each location arrives, so updates follow whichever
                        // item was bound last.
                        this@HomeSimpleVenueLayout.item?.let { current -> mDistanceText.text = AppHelper.getDistanceText(context, l, current.location) }
                    }

                    override fun onComplete() {}
                })

        disposables.add(locationDisposable)


        this.item = item

        mVenueNameView.text = item.name()

        ImageLoader.loadImage(mVenueImageView, item.avatarUrl)

        // When the item has no location, the distance view is hidden.
        this.item?.location?.let { location1 ->
            val distanceText = AppHelper.getDistanceText(context, location, location1)
            // An empty distance string hides the view rather than showing a blank label.
            if (!TextUtils.isEmpty(distanceText)) {
                mDistanceText.visibility = VISIBLE
                mDistanceText.text = distanceText
            } else {
                mDistanceText.visibility = GONE
            }
        } ?: run { mDistanceText.visibility = GONE }


    }

    override fun onClick(v: View) {
        val tag = v.tag
        // Only the exact tag strings below log an event; any other tag, or none, skips analytics.
        if(tag is String) {
            val label = tag
            when (label) {
                "newly opened", "top dishes", "nearest places", "trending" -> AnalyticsEvents.trackTagClick(analyticsHelper, label)
                "new & trending" -> AnalyticsEvents.trackNewAndTrending(analyticsHelper)
            }
        }

        var intent: Intent? = null
        // An item that is neither a Venue nor a PopularDish leaves the intent null, so nothing
        // starts.
        when (item) {
            is Venue -> intent = IntentHelper.venueIntent(context, item as Venue, source)
            is PopularDish -> intent = IntentHelper.dishIntent(context, item as PopularDish)
        }

        if (intent != null)
            context.startActivity(intent)
    }

}
