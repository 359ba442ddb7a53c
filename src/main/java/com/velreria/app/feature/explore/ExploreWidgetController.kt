/*
 * Builds the explore home feed as an Epoxy list from a sparse map of home widgets, and reports to
 * analytics which of its cards have been seen on screen. buildModels reads `widgets`, along with
 * view models and flags set from outside, and adds models in a fixed order. When a model's view
 * attaches or detaches, keyed batches in the shared `impressionItem` array are switched on or off;
 * marketing and permission cards also put their own views into those batches. A scroll-changed
 * listener then walks the enabled batches and reports each visible item, recording it in
 * `impressionTracker` until resetImpression clears that record. A separate scroll listener shifts
 * the top row's header and shrinks its title as the list scrolls.
 */
package com.velreria.app.feature.explore

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.location.Location
import android.util.LongSparseArray
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.R
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.tracking.impression.ImpressionTracker.MarketingImpression
import com.velreria.app.tracking.impression.ImpressionTracker.PromotionImpression
import com.velreria.app.tracking.impression.ImpressionTracker.VenueImpression
import com.velreria.app.feature.explore.hot100.Hot100Model
import com.velreria.app.feature.explore.location.LocationWidgetEpoxyModel
import com.velreria.app.feature.explore.location.LocationWidgetModel
import com.velreria.app.feature.explore.location.LocationWidgetViewModel
import com.velreria.app.feature.explore.guide.GuideModel
import com.velreria.app.feature.explore.newtrending.NewTrendingEpoxyModel
import com.velreria.app.feature.explore.newtrending.NewTrendingModel
import com.velreria.app.feature.explore.promotion.PromotionEpoxyModel
import com.velreria.app.feature.explore.wishlist.WishlistEpoxyModel
import com.velreria.app.feature.explore.wishlist.WishlistModel
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.location.permission.LocationPermissionModel
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.feature.inline.marketing.explore.MarketingModel
import com.velreria.app.feature.marketing.models.MarketingViewModel
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.Global
import com.velreria.app.models.HomeLocationWidget
import com.velreria.app.models.HomeWidget
import com.velreria.app.models.MarketingWrapper
import com.velreria.app.models.PermissionResolution
import io.reactivex.subjects.PublishSubject
import kotlin.math.max

class ExploreWidgetController(
    val context: Context,
    val permissionResolution: PermissionResolution,
    val impressionItem: LongSparseArray<ImpressionBatch>,
    val requestSubject: PublishSubject<Int>,
    val resolustionSubject: PublishSubject<PermissionResolution>,
    val locationSubject: PublishSubject<Location>,
    val location: Location,
    val analyticsHelper: AnalyticsHelper,
    val locationWidgetViewModel: LocationWidgetViewModel,
) : EpoxyController() {
    /**
     * Maps each batch key to the item keys already reported. trackImpressions skips an item marked
     * true here until resetImpression empties the inner arrays.
     */
    val impressionTracker = LongSparseArray<LongSparseArray<Boolean>>()

    /**
     * Filled from outside. buildModels reads only keys 1, 3, 4, 5 and 11, and an empty array makes
     * it add no models at all.
     */
    val widgets = SparseArray<HomeWidget<*>>()
    /**
     * hot100Model and exploreModel are read on every build that has widgets, so they must be
     * assigned before the first such build or Kotlin throws UninitializedPropertyAccessException;
     * locationPermissionModel and marketingModel are read only when their view model is non-null.
     */
    lateinit var hot100Model: Hot100Model
    lateinit var exploreModel: ExploreModel
    lateinit var locationPermissionModel: LocationPermissionModel
    var locationPermissionViewModel: LocationPermissionViewModel? = null
    lateinit var marketingModel: MarketingModel
    var exploreMarketingViewModel: MarketingViewModel? = null
    /**
     * Looked up once on first access and then kept for the controller's lifetime, so a later city
     * change is not picked up here.
     */
    val cityId: Int by lazy {
        Global.with(context).city.id
    }
    /**
     * These flags only choose whether the location cards are added; a new value shows up on the
     * next model build.
     */
    var showLocationInlineCard: Boolean = false
    var showLocationWidget: Boolean = false

    /**
     * Stored on attach so that stopTracking and startTracking can reach the list's view tree
     * observer later.
     */
    var recyclerView: RecyclerView? = null

    /**
     * The order of the add calls below is the order in which the cards appear in the list.
     */
    override fun buildModels() {
        if (widgets.size() == 0) {
            return
        }
        // show first
        locationPermissionViewModel?.let { vm ->
            locationPermissionModel.setViewModel(vm).addIf(showLocationInlineCard, this)
        }
        (widgets[1] as? HomeLocationWidget)?.let { widget ->
            LocationWidgetModel(context, locationWidgetViewModel, resolustionSubject, requestSubject, locationSubject, location, analyticsHelper, impressionItem).setWidget(widget).addIf(showLocationWidget, this)
        }
        // The marketing card is added only when a view model is set and the item in slot 11 is a
        // MarketingWrapper.
        exploreMarketingViewModel?.let { vm ->
            (widgets[11])?.item?.let { item ->
                if (item is MarketingWrapper) {
                    marketingModel.withViewModel(vm).withWrapper(item).addTo(this)
                }
            }
        }
        // If the widget's items are not a List, the cast yields null and the card is left out
        // without any error.
        widgets[4]?.let { widget ->
            (widget.items as? List<*>)?.let { items ->
                NewTrendingModel(context, locationSubject, location, analyticsHelper, impressionItem).withItems(items).addTo(this)
            }
        }
        // Whenever widgets is non-empty, these two models are always added, even if no other slot
        // is present.
        hot100Model.withCityId(cityId).withContext(context).addTo(this)
        widgets[3]?.let { widget ->
            (widget.items as? List<*>)?.let { items ->
                GuideModel(context).withItems(items).addTo(this)
            }
        }
        widgets[5]?.let { widget ->
            (widget.items as? List<*>)?.let { items ->
                WishlistModel(context, locationSubject, location, analyticsHelper, impressionItem).withItems(items).addTo(this)
            }
        }
        exploreModel.withContext(context).addTo(this)
    }

    /**
     * Both listeners are registered here and removed again in onDetachedFromRecyclerView, so they
     * stay on the list only while this controller is attached to it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // waterfallScroll lives in the companion object, so every controller instance registers
        // the same listener object.
        recyclerView.addOnScrollListener(waterfallScroll)
        recyclerView.viewTreeObserver?.addOnScrollChangedListener(trackingListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(waterfallScroll)
        recyclerView.viewTreeObserver?.removeOnScrollChangedListener(trackingListener)
    }

    /**
     * Each key switched on here is switched off again in onViewDetachedFromWindow, so the two
     * lists of keys have to be kept matching.
     */
    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewAttachedToWindow(holder, model)
        if (model is LocationWidgetEpoxyModel) {
            impressionItem.setDomain(2000L, true)
            impressionItem.setDomain(2001L, true)
            impressionItem.setDomain(2003L, true)
            impressionItem.setDomain(2002L, true)
            impressionItem.setDomain(2006L, true)
            impressionItem.setDomain(2007L, true)
        }
        if (model is PromotionEpoxyModel) {
            impressionItem.setDomain(3000L, true)
            impressionItem.setDomain(3001L, true)
        }
        if (model is NewTrendingEpoxyModel) {
            impressionItem.setDomain(2004L, true)
            impressionItem.setDomain(2005L, true)
        }
        if (model is WishlistEpoxyModel) {
            impressionItem.setDomain(4000L, true)
        }
        if (model is MarketingModel) {
            // get with a default returns a fresh enabled batch when the key is missing; the put
            // below stores it, because the default is not inserted by get.
            val batch = impressionItem.get(model.id(), ImpressionBatch(true, LongSparseArray()))
            (model.wrapper.id)?.let { id ->
                batch.items.put(id, Pair(model.binding.container, MarketingImpression(model.wrapper, "home tab")))
            }
            impressionItem.setDomain(7000L, true)
            impressionItem.put(model.id(), batch)
        }
        if (model is LocationPermissionModel) {
            val batch = impressionItem.get(model.id(), ImpressionBatch(true, LongSparseArray()))
            // The model id serves as both the batch key and the item key, and the payload is a
            // plain String, which only the fourth pass of trackingListener accepts.
            batch.items.put(model.id(), Pair(model.binding.container, "home page"))
            impressionItem.setDomain(8000L, true)
            impressionItem.put(model.id(), batch)
        }
    }

    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        super.onViewDetachedFromWindow(holder, model)
        if (model is LocationWidgetEpoxyModel) {
            impressionItem.setDomain(2000L, false)
            impressionItem.setDomain(2001L, false)
            impressionItem.setDomain(2003L, false)
            impressionItem.setDomain(2002L, false)
            impressionItem.setDomain(2006L, false)
            impressionItem.setDomain(2007L, false)
        }
        if (model is PromotionEpoxyModel) {
            impressionItem.setDomain(3000L, false)
            impressionItem.setDomain(3001L, false)
        }
        if (model is NewTrendingEpoxyModel) {
            impressionItem.setDomain(2004L, false)
            impressionItem.setDomain(2005L, false)
        }
        if (model is WishlistEpoxyModel) {
            impressionItem.setDomain(4000L, false)
        }
        if (model is MarketingModel) {
            impressionItem.setDomain(7000L, false)
            // The whole batch is dropped, so the next attach builds it again with the current
            // binding's container view. The impressionTracker entry under the same key is kept, so
            // items already reported stay reported.
            impressionItem.remove(model.id())
        }
        if (model is LocationPermissionModel) {
            impressionItem.setDomain(8000L, false)
            impressionItem.remove(model.id())
        }
    }

    /**
     * Walks every enabled batch whose key passes include, and offers each not-yet-reported item
     * whose view is on screen to track. An item is marked as reported only when track returns
     * true.
     */
    private fun trackImpressions(
        include: (Long) -> Boolean,
        track: (Any?) -> Boolean
    ) {
        for (i in 0 until impressionItem.size()) {
            val batch = impressionItem.valueAt(i)
            val key = impressionItem.keyAt(i)
            if (!batch.enabled || !include(key)) {
                // if this batch is not enabled, or the id shouldn't be included
                continue
            }
            val items = batch.items
            // A missing entry yields a new empty array, and the put at the end of the loop keeps
            // it for the next pass.
            val tracked = impressionTracker.get(key, LongSparseArray<Boolean>())
            for (j in 0 until items.size()) {
                val itemKey = items.keyAt(j)
                val entry = items.valueAt(j)
                val alreadyTrack = tracked.get(itemKey, false)
                if (alreadyTrack) {
                    continue
                }
                // getGlobalVisibleRect returns true when any part of the view is visible, so even
                // a single visible pixel counts as an impression.
                if (entry.first.getGlobalVisibleRect(Rect())) {
                    // Each tracker returns false for payloads of other types, so several passes
                    // can run over the same batch while each one reports only its own type.
                    if (track(entry.second)) {
                        // mark as tracked only when the data matched this tracker
                        tracked.put(itemKey, true)
                    }
                }
            }
            impressionTracker.put(key, tracked)
        }
    }

    /**
     * Runs four passes on every scroll change. For example, a PromotionImpression under key 3001
     * is reported by the first pass. Under key 2000 the same payload reaches only the second pass,
     * which accepts only VenueImpression, so it is never reported.
     */
    val trackingListener = ViewTreeObserver.OnScrollChangedListener {
        trackImpressions({ setOf(1000L, 3001L, 2007L).contains(it) }) { data ->
            if (data !is PromotionImpression) {
                return@trackImpressions false
            }
            AnalyticsEvents.trackPromotionImpression(analyticsHelper, data.venue, data.promotion, data.source)
            return@trackImpressions true
        }
        trackImpressions({ !setOf(1000L, 3001L, 2007L).contains(it) }) { data ->
            if (data !is VenueImpression) {
                return@trackImpressions false
            }
            AnalyticsEvents.trackVenueImpression(analyticsHelper, data.venue, data.source, "Home Page")
            return@trackImpressions true
        }
        trackImpressions({ it != 7000L }) { data ->
            if (data !is MarketingImpression) {
                return@trackImpressions false
            }
            data.wrapper.item?.let { item ->
                AnalyticsEvents.trackMarketingImpression(analyticsHelper, data.source, item, "inline")
            }
            return@trackImpressions true
        }
        trackImpressions({ it != 8000L }) { data ->
            if (data !is String) {
                return@trackImpressions false
            }
            locationPermissionViewModel?.let { vm ->
                AnalyticsEvents.trackLocationPermissionImpression(
                    analyticsHelper,
                    data,
                    null,
                    vm.permissionStatus,
                    vm.cityName,
                    vm.promptType,
                    "location",
                    "inline"
                )
            }
            return@trackImpressions true
        }
    }

    /**
     * The keys are kept and only their contents are cleared, so every item that is still visible
     * is reported again on the next scroll change.
     */
    fun resetImpression() {
        for (i in 0 until impressionTracker.size()) {
            val map = impressionTracker.valueAt(i)
            map.clear()
        }
    }

    /**
     * Removes only the impression listener; the header scroll listener stays registered.
     */
    fun stopTracking() {
        recyclerView?.viewTreeObserver?.removeOnScrollChangedListener(trackingListener)
    }

    fun startTracking(clearImpression: Boolean) {
        recyclerView?.viewTreeObserver?.addOnScrollChangedListener(trackingListener)
        if (clearImpression) {
            resetImpression()
        }
    }

    companion object {
        /**
         * Linear interpolation: for example, a=34, b=22 and t=0.5 give 34 + 0.5 × (−12) = 28.
         */
        private fun lerp(a: Float, b: Float, t: Float): Float {
            return a + t * (b - a)
        }

        private val waterfallScroll = object : RecyclerView.OnScrollListener() {
            // Moves the header down by between 0 and 4dp as progress goes from 0 to 1.
            fun applyHeaderTranslation(view: View, res: Resources, p: Float) {
                val px = AppHelper.dpToPx(4, res)
                val y = lerp(0f, px.toFloat(), p)
                ViewCompat.setTranslationY(view, y)
            }

            // At p=0.5 the title size is halfway between the pixel values of 34sp and 22sp, which
            // is 28sp.
            fun applyTitleTextSize(titleView: TextView, res: Resources, p: Float) {
                val pxFrom = AppHelper.spToPx(34, res).toFloat()
                val pxTo = AppHelper.spToPx(22, res).toFloat()
                val px = lerp(pxFrom, pxTo, p)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
            }

            // Returns progress of transition as fraction in range [0, 1]
            fun computeScrollProgress(rv: RecyclerView, dx: Int, dy: Int): Float {
                // Only the header of the first visible child follows the scroll progress; when a
                // child has no widget_header, the progress is 0.
                val topChild = rv.getChildAt(0)
                val header = topChild?.findViewById<View>(R.id.widget_header) ?: return 0f

                // top of the header, relative to the recycler view
                val headerTop: Int = header.top + topChild.top

                // This is how far the header's top has moved above the top of the list, and it is
                // never negative. For example, a headerTop of -30 gives 30.
                var progressPixels = max(-headerTop, 0)

                // reset the headers of the following children and let the next child push the top header up
                for (index in 1 until rv.childCount) {
                    val c = rv.getChildAt(index) ?: continue
                    val w = c.findViewById<View>(R.id.widget_header)
                    if (w != null) {
                        w.translationY = 0f
                        applyHeaderTranslation(w, rv.context.resources, 0f)
                    }

                    // Example: with progressPixels at 30, a header 60 px high and the second child
                    // at y=40, the overlap is 20, so progressPixels becomes 10 and the header is
                    // translated down by 10 px.
                    if (index == 1) {
                        val descriptionTop: Int = c.y.toInt()
                        val headerBottom: Int = descriptionTop
                        val overlap = header.height - headerBottom
                        if (overlap >= 0) {
                            progressPixels -= overlap
                        }
                        header.translationY = progressPixels.toFloat()
                    }
                }
                // The factor 0.01 only maps onto [0, 1] because this threshold is 100, so changing
                // one requires changing the other. For example, 45 px gives a progress of 0.45.
                val transitionThresholdPixels = 100
                val progress =
                    if (progressPixels <= 0) 0f
                    else if (progressPixels >= transitionThresholdPixels) 1f
                    else 0.01f * progressPixels
                applyHeaderTranslation(header, rv.context.resources, progress)
                val title = topChild.findViewById<View>(R.id.neighbourhood)
                if (title is TextView) {
                    applyTitleTextSize(title, rv.context.resources, progress)
                }
                return progress
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                computeScrollProgress(rv, dx, dy)
            }
        }

        /**
         * Looks up the batch for the key, or creates an enabled empty one, sets its flag and
         * stores it back. Disabling a key that was never seen therefore leaves behind a disabled,
         * empty batch.
         */
        fun LongSparseArray<ImpressionBatch>.setDomain(
            key: Long,
            enabled: Boolean
        ) {
            val batch = get(key, ImpressionBatch(true, LongSparseArray()))
            batch?.enabled = enabled
            put(key, batch)
        }
    }
}
