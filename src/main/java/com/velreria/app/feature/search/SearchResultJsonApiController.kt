/*
 * Turns a mixed list of JSON:API search resources into Epoxy rows and reports analytics
 * impressions for the rows the user actually sees. Each buildModels pass reads resources, query
 * and the flags to decide which rows appear and where. Window attach and detach callbacks register
 * and remove each visible row's view in the shared venueImpressionItems map, and the scroll
 * listener reads that map to send impressions once per item, as recorded in impressionTracker.
 * Binding the last row emits the current venue count on paging so a subscriber from onLoadMore can
 * fetch the next page; detaching completes that stream.
 */
package com.velreria.app.feature.search

import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.os.Parcelable
import android.util.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.tracking.impression.ImpressionTracker
import com.velreria.app.dagger2.networking.BoxResource
import com.velreria.app.dagger2.networking.SearchResource
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.data.mapper.VenueMapper
import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.location.permission.LocationPermissionModel
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.feature.marketing.models.BeyondMarketingModel
import com.velreria.app.feature.marketing.models.MarketingViewModel
import com.velreria.app.feature.search.assistedsearch.AssistedSearchEpoxyModel
import com.velreria.app.feature.search.noresult.NoVenueResultEpoxyModel
import com.velreria.app.feature.search.noresult.NoVenueResultModel
import com.velreria.app.feature.search.relatedguide.RelatedGuideEpoxyModel
import com.velreria.app.feature.search.venue.VenueEpoxyModel
import com.velreria.app.feature.search.venue.VenueItemModel
import com.velreria.app.models.Box
import com.velreria.app.models.Search
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import moe.banana.jsonapi2.Resource

/**
 * venueImpressionItems is shared with each VenueEpoxyModel as well as filled and emptied by this
 * controller, keyed by Epoxy model id.
 */
class SearchResultJsonApiController(val context: Context, val location: Location, val venueImpressionItems: LongSparseArray<ImpressionTracker.ImpressionBatch>, val actionApi: ActionApi, val analyticsHelper: AnalyticsHelper, val source: String) : EpoxyController() {
    /**
     * Keyed by Epoxy model id: the saved layout state of a venue row's tag list, then its reviews
     * list, then whether its toggle was checked.
     */
    val state = LongSparseArray<Triple<Parcelable?, Parcelable?, Boolean>>()
    /**
     * Outer key is a batch key from venueImpressionItems (a model id), inner key is an item key
     * within that batch; true means the impression was already sent.
     */
    val impressionTracker = LongSparseArray<LongSparseArray<Boolean>>()

    /**
     * Emits the number of venue resources already shown, which acts as the offset for the next
     * page.
     */
    val paging: PublishSubject<Int> = PublishSubject.create<Int>()
    lateinit var noVenueResultModel: NoVenueResultModel
    lateinit var locationPermissionModel: LocationPermissionModel

    /**
     * Rows are built in this list's order, so an index here is also the position used by the index
     * checks in buildModels.
     */
    var resources = ArrayList<Resource>()

    var isLoading: Boolean = false
    var showLocationPermission: Boolean = false
    /**
     * When true, reaching the last row no longer emits on paging.
     */
    var noMoreItems = false
    var adapterDataObserver: RecyclerView.AdapterDataObserver? = null
    var appendIndexToTitle = false
    var query: String = ""
    lateinit var loadingModel: LoadingModel

    var marketingViewModel: MarketingViewModel? = null
    var locationPermissionViewModel: LocationPermissionViewModel? = null

    override fun buildModels() {

        // Only VenueResource entries count as venues; the empty checks below and the paging offset
        // both depend on this count.
        val venues = resources.filter { it is VenueResource }
        val searchTerms = resources.filterIsInstance<SearchResource>().map { Search(it.type, it.term) }
        val boxes = resources.filterIsInstance<BoxResource>()
        val b = boxes.map {
            Box().apply {
                id = it.id.toLong()
                name = it.name ?: ""
                smallImageUrl = it.image?.thumbnail
            }
        }

        val noVenueResultModel = NoVenueResultEpoxyModel(context).setQuery(query)
        // Added only when the search found neither venues nor guide boxes for a non-empty query,
        // so a blank query shows no empty-state row.
        noVenueResultModel.addIf(venues.isEmpty() && b.isEmpty() && query.isNotEmpty(), this)

        resources.forEachIndexed { index, resource ->

            if (resource is SearchResource) {
                val model = AssistedSearchEpoxyModel(context, analyticsHelper).setSearches(searchTerms)
                // Each SearchResource reaches this branch, but the index check adds the single
                // assisted-search row only at the first one, and only when venues exist.
                model.addIf(!venues.isEmpty() && !searchTerms.isEmpty() && index == resources.indexOfFirst { it is SearchResource }, this)
            } else if (resource is BoxResource) {
                // Same pattern as the assisted search: one guide row holding all boxes, placed at
                // the first BoxResource.
                RelatedGuideEpoxyModel(context).setBoxes(b).addIf(b.isNotEmpty() && query.isNotEmpty() && index == resources.indexOfFirst { it is BoxResource }, this)
            } else if (resource is VenueItem) {
                this.marketingViewModel?.let {
                    BeyondMarketingModel().setViewModel(it).setVenue(resource).addTo(this)
                }
            } else if (resource  is VenueResource) {
                val venue = VenueMapper.map(resource, resource.id.toLong())
                val venueItemModel = VenueEpoxyModel(context, venue, location, source, index, actionApi, analyticsHelper, appendIndexToTitle, venueImpressionItems)
                venueItemModel.addTo(this)
            }
            // This uses the lateinit property, not the local model from above, so it must be
            // assigned before any build. With 3 search terms it is added at index 2, which puts it
            // among the first rows rather than the last.
            this.noVenueResultModel.addIf(venues.isEmpty() && !b.isEmpty() && !searchTerms.isEmpty() && query.isNotEmpty() && index == searchTerms.size - 1, this)
            this.locationPermissionViewModel?.let {
                val locationPermissionModel = LocationPermissionModel().setViewModel(it)
                // Placed at the index equal to the search-term count: with 2 terms it sits at
                // index 2. If the list has no element at that index, the row is never added.
                locationPermissionModel.addIf(index == searchTerms.size && !showLocationPermission, this)
            }
        }
        // The loading row always goes last; loadingModel must be assigned before the first build.
        loadingModel.addIf(isLoading, this)
    }

    // Reports each tracked view once it becomes visible on screen; the tracker remembers what was already reported.
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // First pass: only rows whose payload is a VenueImpression are marked and reported
            // here; other visible items stay unmarked for the passes below.
            for (i in 0 until venueImpressionItems.size()) {
                val visibleItems = venueImpressionItems.valueAt(i).items
                val localImpressionVisibility = impressionTracker[venueImpressionItems.keyAt(i), LongSparseArray()]
                val itemsToTrack = (0 until visibleItems.size())
                        .map { visibleItems.valueAt(it).first to it }
                        .filter { (item, localPosition) -> !localImpressionVisibility[visibleItems.keyAt(localPosition), false] && item.getGlobalVisibleRect(Rect()) }
                        .map { it.second }

                itemsToTrack.forEach {
                    val venueRecord = visibleItems.valueAt(it).second as? ImpressionTracker.VenueImpression
                    if (venueRecord != null) {
                        val venue = venueRecord.venue
                        val source = venueRecord.source
                        localImpressionVisibility.put(visibleItems.keyAt(it), true)
                        AnalyticsEvents.trackVenueImpression(analyticsHelper, venue, source, "Search Page")
                        if (venue != null && !venue.promotions.isNullOrEmpty()) {
                            AnalyticsEvents.trackPromotionImpression(analyticsHelper, venue, source)
                        }
                    }
                }

                impressionTracker.put(venueImpressionItems.keyAt(i), localImpressionVisibility)
            }

            // Second pass over the same batches handles ImpressionItem payloads from marketing
            // rows.
            for (i in 0 until venueImpressionItems.size()) {
                val visibleItems = venueImpressionItems.valueAt(i).items
                val localImpressionVisibility = impressionTracker[venueImpressionItems.keyAt(i), LongSparseArray()]
                val itemsToTrack = (0 until visibleItems.size())
                        .map { visibleItems.valueAt(it).first to it }
                        .filter { (item, localPosition) -> !localImpressionVisibility[visibleItems.keyAt(localPosition), false] && item.getGlobalVisibleRect(Rect()) }
                        .map { it.second }

                itemsToTrack.forEach {
                    val imp = visibleItems.valueAt(it).second as? ImpressionTracker.ImpressionItem
                    if (imp != null) {
                        val source = imp.source
                        val item = imp.item
                        localImpressionVisibility.put(visibleItems.keyAt(it), true)
                        AnalyticsEvents.trackMarketingImpression(analyticsHelper, source, item, "inline")
                    }
                }

                impressionTracker.put(venueImpressionItems.keyAt(i), localImpressionVisibility)
            }

            // Third pass handles plain string payloads from the location-permission row.
            for (i in 0 until venueImpressionItems.size()) {
                val visibleItems = venueImpressionItems.valueAt(i).items
                val localImpressionVisibility = impressionTracker[venueImpressionItems.keyAt(i), LongSparseArray()]
                val itemsToTrack = (0 until visibleItems.size())
                        .map { visibleItems.valueAt(it).first to it }
                        .filter { (item, localPosition) -> !localImpressionVisibility[visibleItems.keyAt(localPosition), false] && item.getGlobalVisibleRect(Rect()) }
                        .map { it.second }

                itemsToTrack.forEach {
                    val s = visibleItems.valueAt(it).second as? String
                    if (s != null) {
                        // The item is marked as seen even when locationPermissionViewModel is
                        // null, so no impression is sent for it later either.
                        localImpressionVisibility.put(visibleItems.keyAt(it), true)
                        locationPermissionViewModel?.let {
                            AnalyticsEvents.trackLocationPermissionImpression(analyticsHelper, s, null, it.cityName, it.latitude, it.longitude, "location", "inline")
                        }
                    }
                }

                impressionTracker.put(venueImpressionItems.keyAt(i), localImpressionVisibility)
            }
        }
    }

    /**
     * adapterDataObserver is registered only if it was set before the controller is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        adapterDataObserver?.let {
            adapter.registerAdapterDataObserver(it)
        }

        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        state.clear()
        // Completes the paging stream, so subscribers get onComplete and later onNext calls from
        // onModelBound are ignored even after reattaching.
        paging.onComplete()
        adapterDataObserver?.let { adapter.unregisterAdapterDataObserver(it) }
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * Callers should subscribe before the list reaches its end, because the subject does not
     * replay earlier values.
     */
    fun onLoadMore(): Observable<Int> {
        return paging
    }

    /**
     * Fires when the last adapter row is bound. With 20 venue resources and other rows mixed in,
     * it emits 20, not the row count.
     */
    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        if (position == adapter.itemCount - 1 && !isLoading && !noMoreItems) {
            val venues = resources.filter { it is VenueResource }
            paging.onNext(venues.size)
        }
    }

    /**
     * Rows are recycled, so nested lists and the toggle must be restored from state or reset to
     * the top; otherwise they keep another venue's scroll position.
     */
    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is VenueItemModel) {
            val binding = model.binding
            binding.expandState?.let {
                val savedState = state[model.id()]
                if (savedState != null) {
                    binding.tagRecycler.layoutManager?.onRestoreInstanceState(savedState.first)
                    binding.reviewsRecycler.layoutManager?.onRestoreInstanceState(savedState.second)
                    it.toggle.isChecked = savedState.third
                } else {
                    binding.tagRecycler.layoutManager?.scrollToPosition(0)
                    binding.reviewsRecycler.layoutManager?.scrollToPosition(0)
                    it.toggle.isChecked = false
                }
            }
            // Creates an empty batch for this model id if none exists. Item keys are the venue id
            // here, the marketing id for marketing rows and the model id for the permission row.
            val localItems = venueImpressionItems.get(model.id(), ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
            val impressionInstance = localItems.items
            impressionInstance.put(model.venue.id, binding.venueContainer to ImpressionTracker.VenueImpression(model.venue, source))
            venueImpressionItems.put(model.id(), localItems)
        } else if (model is BeyondMarketingModel) {
            val localItems = venueImpressionItems.get(model.id(), ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
            val impressionInstance = localItems.items
            impressionInstance.put(model.marketing.id.toLong(), model.binding.container to ImpressionTracker.ImpressionItem(model.marketing, "search result"))
            venueImpressionItems.put(model.id(), localItems)
        } else if (model is LocationPermissionModel) {
            val localItems = venueImpressionItems.get(model.id(), ImpressionTracker.ImpressionBatch(true, LongSparseArray()))
            val impressionInstance = localItems.items
            // The payload is the plain string that the third scroll pass looks for.
            impressionInstance.put(model.id(), model.binding.container to "search result")
            venueImpressionItems.put(model.id(), localItems)
        }
    }

    /**
     * Saves nested scroll positions and toggle state before the view is recycled, then drops the
     * row's batch so the scroll listener stops checking a view that is off screen.
     */
    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is VenueItemModel) {
            val binding = model.binding
            binding.expandState?.let {
                state.append(model.id(), Triple(binding.tagRecycler.layoutManager?.onSaveInstanceState(), binding.reviewsRecycler.layoutManager?.onSaveInstanceState(), it.toggle.isChecked))
            }
            // Only the batch is removed; impressionTracker keeps the seen flags, so a row that
            // scrolls back into view is not reported again.
            venueImpressionItems.remove(model.id())
        } else if (model is BeyondMarketingModel) {
            venueImpressionItems.remove(model.id())
        } else if (model is LocationPermissionModel) {
            venueImpressionItems.remove(model.id())
        }
    }

    /**
     * After this, every visible tracked item is reported again on the next scroll event.
     */
    fun resetImpressions() {
        impressionTracker.clear()
    }
}
