/*
 * Builds the search results list as Epoxy models from mutable fields and drives paging and
 * impression logging for it. buildModels places the collection header, one of two empty-result
 * rows, assisted-search suggestions and a related-guide row ahead of the venue cards, inserts a
 * permission row and a second guide row among the venues, and ends with a loading row. When the
 * last row binds, the current venue count is emitted through paging as the next offset. Each venue
 * card's nested list positions and expanded flag are saved on detach and restored on attach, keyed
 * by model id. Visible cards are registered in venueImpressionItems, and the scroll listener logs
 * each venue impression once until resetImpressions clears the record.
 */
package com.velreria.app.feature.search

import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.os.Parcelable
import android.util.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.tracking.impression.ImpressionTracker.ImpressionBatch
import com.velreria.app.tracking.impression.ImpressionTracker.VenueImpression
import com.velreria.app.data.retrofit.ActionApi
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.location.permission.LocationPermissionModel
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.feature.search.assistedsearch.AssistedSearchEpoxyModel
import com.velreria.app.feature.search.collection.CollectionDescriptionEpoxyModel
import com.velreria.app.feature.search.noresult.NoVenueResultEpoxyModel
import com.velreria.app.feature.search.noresult.NoVenueResultModel
import com.velreria.app.feature.search.relatedguide.RelatedGuideEpoxyModel
import com.velreria.app.feature.search.venue.VenueEpoxyModel
import com.velreria.app.feature.search.venue.VenueItemModel
import com.velreria.app.models.Box
import com.velreria.app.models.Search
import com.velreria.app.models.Venue
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * venueImpressionItems is shared with every VenueEpoxyModel and is written here on attach and
 * detach.
 */
class SearchResultController(
    val context: Context,
    val location: Location,
    val venueImpressionItems: LongSparseArray<ImpressionBatch>,
    val actionApi: ActionApi,
    val analyticsHelper: AnalyticsHelper,
    val source: String
) : EpoxyController() {

    var query = ""
    var collectionDescription = ""
    val venues = ArrayList<Venue>()
    var boxes: List<Box> = listOf()
    var suggestedTerms: List<Search> = listOf()
    var isLoading = false
    var noMoreItems = false
    /**
     * Keyed by model id, holding the tag list layout state, the reviews list layout state and the
     * expanded flag of a detached venue card.
     */
    val state: LongSparseArray<Triple<Parcelable?, Parcelable?, Boolean?>> =
        LongSparseArray()
    /**
     * Completed on detach, and a completed PublishSubject ignores later onNext, so paging stops
     * for good after the first detach.
     */
    val paging = PublishSubject.create<Int>()

    /**
     * buildModels reads loadingModel and noVenueResultModel on every build, so both must be
     * assigned before the first build.
     */
    lateinit var loadingModel: LoadingModel
    lateinit var noVenueResultModel: NoVenueResultModel
    var locationPermissionViewModel: LocationPermissionViewModel? = null
    var showLocationPermission = false

    var adapterDataObserver: AdapterDataObserver? = null
    var appendIndexToTitle = false

    init {
        // Drops any model whose id repeats within a build and keeps the first one.
        setFilterDuplicates(true)
    }

    override fun buildModels() {
        CollectionDescriptionEpoxyModel(context, collectionDescription)
            .addIf(collectionDescription.isNotEmpty(), this)

        NoVenueResultEpoxyModel(context)
            .setQuery(query)
            .addIf(venues.isEmpty() && boxes.isEmpty() && query.isNotEmpty(), this)

        AssistedSearchEpoxyModel(context, analyticsHelper)
            .setSearches(suggestedTerms)
            .addIf(venues.isNotEmpty() && suggestedTerms.isNotEmpty(), this)

        // The two empty-result rows exclude each other: the model at 71 appears only when boxes is
        // empty, this one only when boxes is non-empty, followed by the guide row.
        noVenueResultModel.addIf(venues.isEmpty() && boxes.isNotEmpty() && query.isNotEmpty(), this)

        RelatedGuideEpoxyModel(context)
            .setBoxes(boxes)
            .addIf(venues.isEmpty() && boxes.isNotEmpty() && query.isNotEmpty(), this)

        // With six venues the order is venue0, permission row, venue1, venue2, venue3, guide row,
        // venue4, venue5. Fewer than two or five venues leaves out the matching inserted row.
        for ((i, venue) in venues.withIndex()) {
            if (locationPermissionViewModel != null) {
                LocationPermissionModel()
                    .setViewModel(locationPermissionViewModel!!)
                    .addIf(i == 1 && !showLocationPermission, this)
            }
            RelatedGuideEpoxyModel(context)
                .setBoxes(boxes)
                .addIf(i == 4 && boxes.isNotEmpty() && query.isNotEmpty(), this)

            VenueEpoxyModel(
                context = context,
                venue = venue,
                location = location,
                source = source,
                index = i,
                actionApi = actionApi,
                analyticsHelper = analyticsHelper,
                appendIndexToTitle = appendIndexToTitle,
                venueImpressionItems = venueImpressionItems
            ).addTo(this)
        }

        // The loading row goes last, so while it shows it holds the final position checked in
        // onModelBound.
        loadingModel.addIf(isLoading, this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The observer is optional, and the one registered here is unregistered on detach.
        adapterDataObserver?.let { adapter.registerAdapterDataObserver(it) }
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Saved card state is dropped on detach, so cards come back collapsed and scrolled to the
        // start after a reattach.
        state.clear()
        paging.onComplete()

        adapterDataObserver?.let { adapter.unregisterAdapterDataObserver(it) }
        recyclerView.removeOnScrollListener(scrollListener)
    }

    fun onLoadMore(): Observable<Int> = paging

    /**
     * Only forwards range changes to the base class.
     */
    class NoOpAdapterObserver : AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
        }
    }

    override fun onModelBound(
        holder: EpoxyViewHolder,
        boundModel: EpoxyModel<*>,
        position: Int,
        previousModel: EpoxyModel<*>?
    ) {
        // For example, with 20 venue rows and no loading row, binding position 19 emits 20. The
        // isLoading and noMoreItems flags, which the caller sets, stop repeated requests.
        if (position == adapter.itemCount - 1 && !isLoading && !noMoreItems) {
            paging.onNext(venues.size)
        }
    }

    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        // Only venue cards carry nested lists, an expand state and impressions.
        if (model !is VenueItemModel) return
        model.binding.run {
            expandState?.let {
                // A saved entry exists only if this model id was detached earlier with an expand
                // state.
                if (state[model.id()] != null) {
                    tagRecycler.layoutManager?.onRestoreInstanceState(state[model.id()]?.first)
                    reviewsRecycler.layoutManager?.onRestoreInstanceState(state[model.id()]?.second)
                    it.expanded.set(state[model.id()]?.third!!)
                } else {
                    // A card without saved state is reset, because a recycled view may still hold
                    // the scroll and expand state of another venue.
                    tagRecycler.layoutManager?.scrollToPosition(0)
                    reviewsRecycler.layoutManager?.scrollToPosition(0)
                    it.expanded.set(false)
                }
            }

            // Gets this model's batch or a new one with an empty map, adds the card view keyed by
            // venue id, and stores the batch back.
            val impression = venueImpressionItems[model.id(), ImpressionBatch(true, LongSparseArray())]
            impression.component2().put(model.venue.id, Pair(venueCard, VenueImpression(model.venue, source)))
            venueImpressionItems.put(model.id(), impression)
        }
    }

    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model !is VenueItemModel) return
        model.binding.apply {
            expandState?.let {
                state.append(
                    model.id(),
                    Triple(
                        tagRecycler.layoutManager?.onSaveInstanceState(),
                        reviewsRecycler.layoutManager?.onSaveInstanceState(),
                        it.expanded.get()
                    )
                )
            }
            // Once removed, the scroll listener stops checking this card. impressionTracker still
            // marks its venues as logged, so a reattach does not log them again.
            venueImpressionItems.remove(model.id())
        }
    }

    /**
     * Model id to venue id to a logged flag. Only resetImpressions clears it.
     */
    val impressionTracker = LongSparseArray<LongSparseArray<Boolean>>()

    // Logs an impression once for each venue that has become visible on screen.
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            for (ii in 0 until venueImpressionItems.size()) {
                val myList = venueImpressionItems.valueAt(ii).items
                val itemlogged =
                    impressionTracker.get(venueImpressionItems.keyAt(ii), LongSparseArray())
                (0 until myList.size()).filter { index ->
                    val view = myList.valueAt(index).first
                    // Keeps entries not logged yet whose card view has some part visible on
                    // screen.
                    !(itemlogged.get(myList.keyAt(index), false) || !view.getGlobalVisibleRect(
                            Rect()
                        ))
                }.forEach { index ->
                    val impressionItem = myList.valueAt(index).second as? VenueImpression

                    impressionItem?.let {
                        val venue = it.venue
                        val source = it.source
                        // The venue is marked before tracking, so each scroll event logs it at
                        // most once.
                        itemlogged.put(myList.keyAt(index), true)
                        AnalyticsEvents.trackVenueImpression(
                            analyticsHelper,
                            venue,
                            source,
                            "Search Page"
                        )
                        // A promotion impression is added only when the venue has a non-empty
                        // promotions list.
                        venue?.promotions?.takeIf { it1 -> it1.isNotEmpty() }?.let {
                            AnalyticsEvents.trackPromotionImpression(analyticsHelper, venue, source)
                        }
                    }
                }
                // Stored back because get returns a new default array when the model id has no
                // entry yet.
                impressionTracker.put(venueImpressionItems.keyAt(ii), itemlogged)
            }
        }
    }

    fun removeVenue(venue: Venue) {
        // Removes the first venue equal to the argument, and the rebuild redraws the list without
        // it.
        venues.remove(venue)
        adapter.registerAdapterDataObserver(NoOpAdapterObserver())
        requestModelBuild()
    }

    /**
     * After this, every venue still attached logs an impression again on the next scroll.
     */
    fun resetImpressions() {
        impressionTracker.clear()
    }
}
