/*
 * Builds the home feed as Epoxy models from a list of JSON:API resources, choosing one model type
 * per resource class, and adds a loading row while a page is being fetched. Paging runs through a
 * subject. Binding the second-to-last item emits the stored next-page URL to subscribers of
 * onLoadMore and then clears it, so the caller must set pagingUrl again before each later page.
 * Nested horizontal lists save their layout state into state on detach and restore it on reattach,
 * keyed by model id. scrollTracker and locationImpressionTracker keep each scroll or location
 * impression event to one send per model id while the tracker holds that id.
 */
package com.velreria.app.feature.home

import android.content.Context
import android.os.Parcelable
import android.util.LongSparseArray

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.velreria.app.dagger2.networking.BannersResource
import com.velreria.app.dagger2.networking.BoxesResource
import com.velreria.app.dagger2.networking.ExploreResource
import com.velreria.app.dagger2.networking.ExploreSectionResource
import com.velreria.app.dagger2.networking.ExploreVenuesWidget
import com.velreria.app.dagger2.networking.HeaderResource
import com.velreria.app.dagger2.networking.LocationResource
import com.velreria.app.dagger2.networking.SuggestionsResource
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.convertType
import com.velreria.app.feature.foodpost.FoodCard
import com.velreria.app.feature.foodpost.FoodCardModel
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.trackLocationImpression
import com.velreria.app.feature.analytics.trackScroll
import com.velreria.app.feature.home.banners.BannersModel
import com.velreria.app.feature.home.boxes.BoxesModel
import com.velreria.app.feature.home.explore.ExploreModel
import com.velreria.app.feature.home.header.FeedHeaderModel
import com.velreria.app.feature.home.feed.FeedItemModel
import com.velreria.app.feature.home.suggestions.ExploreLocationTitleModel
import com.velreria.app.feature.home.suggestions.SuggestionsModel
import com.velreria.app.feature.home.venues.VenuesModel
import com.velreria.app.feature.location.permission.LocationPermissionModel
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.databinding.ItemWidgetBinding
import com.velreria.app.data.mapper.toFood

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import moe.banana.jsonapi2.Resource

class HomeController(val context: Context, val analyticsHelper: AnalyticsHelper) : EpoxyController() {
    /**
     * A PublishSubject delivers only to observers subscribed at the moment of onNext, so a URL
     * emitted before anyone subscribes to onLoadMore is lost; after onComplete, further onNext
     * calls are ignored.
     */
    val paging: PublishSubject<String> = PublishSubject.create()
    /**
     * Maps a model id to the saved layout-manager state of that model's nested RecyclerView;
     * cleared when the controller leaves its RecyclerView.
     */
    val state = LongSparseArray<Parcelable>()
    /**
     * Model id to true once that widget's first drag has been reported; a missing key reads as
     * false.
     */
    val scrollTracker = LongSparseArray<Boolean>()
    /**
     * Unlike scrollTracker, onDetachedFromRecyclerView does not clear this one, so a location
     * impression for a given id is sent once for the controller's lifetime.
     */
    val locationImpressionTracker = LongSparseArray<Boolean>()
    /**
     * Empty means there is no next page to request; onModelBound resets it to empty after
     * emitting, so the same URL is requested only once.
     */
    var pagingUrl = ""
    /**
     * When null, a LocationResource still shows the title model but no permission model.
     */
    var locationPermissionViewModel: LocationPermissionViewModel? = null

    /**
     * These must be assigned before the first buildModels; loadingModel is read on every build,
     * the two location models only when a LocationResource is present.
     */
    lateinit var loadingModel: LoadingModel
    lateinit var exploreLocationTitleModel: ExploreLocationTitleModel
    lateinit var locationPermissionModel: LocationPermissionModel

    /**
     * List order is feed order; a resource matching none of the branches in buildModels produces
     * no model.
     */
    var resources = ArrayList<Resource>()
    /**
     * Decides whether the loading row is added and blocks paging requests while true.
     */
    var isLoading: Boolean = false

    /**
     * The when runs its is-checks in order and the first match wins, so a resource matching
     * several types gets only the earliest branch's model.
     */
    override fun buildModels() {
        resources.forEach { resource ->
            when {
                resource is ExploreResource -> FeedItemModel(resource, context, analyticsHelper).addTo(this)
                resource is ExploreSectionResource -> {
                    // items and media are looked up in the resource's own document; a null from
                    // items() or media() passes null to the model.
                    ExploreModel(resource, context)
                            .items(resource.items()?.get(resource.document))
                            .media(resource.media()?.get(resource.document))
                            .addTo(this)
                }
                resource is SuggestionsResource -> {
                    SuggestionsModel(resource, context, analyticsHelper)
                            .items(resource.items()?.get(resource.document))
                            .media(resource.media()?.get(resource.document))
                            .addTo(this)
                }
                resource is ExploreVenuesWidget -> {
                    VenuesModel(resource, context, analyticsHelper)
                            .items(resource.items()?.get(resource.document))
                            .media(resource.media()?.get(resource.document))
                            .addTo(this)
                }
                resource is BannersResource -> {
                    BannersModel(resource, context, analyticsHelper)
                            .items(resource.items()?.get(resource.document))
                            .media(resource.media()?.get(resource.document))
                            .addTo(this)
                }
                resource is BoxesResource -> {
                    BoxesModel(resource, context, analyticsHelper)
                            .items(resource.items()?.get(resource.document))
                            .media(resource.media()?.get(resource.document))
                            .addTo(this)
                }
                resource is HeaderResource -> FeedHeaderModel(resource).addTo(this)
                // Requires a non-null numeric id: getId()!! throws on null and toLong throws on a
                // non-numeric string.
                resource is VenueResource -> FoodCardModel()
                        .venueId(resource.getId())
                        .headerOption(FoodCard.HeaderOption.VENUE)
                        .showHeader(true)
                        .showFooter(false)
                        .source("Home Page")
                        .food(resource.toFood(resource.getId()!!.toLong()))
                        .addTo(this)
                // The title model is added for every LocationResource, the permission model only
                // when a view model has been set.
                resource is LocationResource -> {
                    exploreLocationTitleModel.addTo(this)
                    locationPermissionViewModel?.let {
                        locationPermissionModel.setViewModel(it)
                                .onVisibilityStateChanged(LocationImpressionListener(it, resource, this))
                                .addTo(this)
                    }
                }
            }
        }

        // Added after all resources, so the loading row is always last when present.
        loadingModel.addIf(isLoading, this)
    }

    /**
     * Exposes the subject only as an Observable, so callers can subscribe but cannot emit.
     */
    fun onLoadMore(): Observable<String> = paging

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        scrollTracker.clear()
        state.clear()
        // Completing the subject means reattaching this same controller will never request another
        // page.
        paging.onComplete()
    }

    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        // Request the next page once the second-to-last item is bound
        if ((position == adapter.itemCount - 2) && !isLoading && (pagingUrl.isNotEmpty())) {
            // For example, with 12 items, binding position 10 emits the URL; clearing it stops a
            // rebind of position 10 from requesting the same page again.
            paging.onNext(pagingUrl)
            pagingUrl = ""
        }
    }

    /**
     * For each nested-list model, restores the saved layout, or scrolls to the start when none is
     * saved. This keeps a recycled view from showing the scroll offset of whichever model used it
     * before.
     */
    override fun onViewAttachedToWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is ExploreModel) {
            val binding = model.binding()
            // A missing key, or a null that was saved, falls through to scrollToPosition(0).
            state[model.id()]?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) } ?: run {
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            }

        } else if (model is SuggestionsModel) {
            val binding = model.binding()

            binding.recyclerView.apply {
                // Drops the listener added by an earlier attach of this recycled view, so one drag
                // does not fire several listeners or report under a stale model id.
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            // The drag event is sent once per model id until
                            // onDetachedFromRecyclerView clears scrollTracker.
                            if (!scrollTracker.get(model.id(), false)) {
                                trackScroll(analyticsHelper, "home - explore suggestions widget scrolled")
                                scrollTracker.put(model.id(), true)
                            }
                        }
                    }
                })
            }

            state[model.id()]?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) } ?: run {
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            }

        } else if (model is BannersModel) {
            val binding = model.binding()

            binding.recyclerView.apply {
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (!scrollTracker.get(model.id(), false)) {
                                trackScroll(analyticsHelper, "home - explore banners widget scrolled")
                                scrollTracker.put(model.id(), true)
                            }
                        }
                    }
                })
            }

            state[model.id()]?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) } ?: run {
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            }
        } else if (model is VenuesModel) {
            val binding = model.binding()

            binding.recyclerView.apply {
                clearOnScrollListeners()
                // Venue widgets use a named listener whose event text comes from the widget's
                // header instead of a fixed string.
                addOnScrollListener(VenueScrollListener(binding, this@HomeController, model))
            }

            state[model.id()]?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) } ?: run {
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            }
        } else if (model is BoxesModel) {
            val binding = model.binding()

            binding.recyclerView.apply {
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            if (!scrollTracker.get(model.id(), false)) {
                                trackScroll(analyticsHelper, "home - explore boxes widget scrolled")
                                scrollTracker.put(model.id(), true)
                            }
                        }
                    }
                })
            }

            state[model.id()]?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) } ?: run {
                binding.recyclerView.layoutManager?.scrollToPosition(0)
            }
        }
    }

    // Save the horizontal scroll position of nested lists so it can be restored on reattach
    override fun onViewDetachedFromWindow(holder: EpoxyViewHolder, model: EpoxyModel<*>) {
        if (model is ExploreModel) {
            val binding = model.binding()
            // LongSparseArray.append behaves like put for a key that is not larger than all
            // existing keys, so a re-detached model's earlier entry is replaced. A null layout
            // manager stores null, which restores as a scroll to the start.
            state.append(model.id(), binding.recyclerView.layoutManager?.onSaveInstanceState())

        } else if (model is SuggestionsModel) {
            val binding = model.binding()
            state.append(model.id(), binding.recyclerView.layoutManager?.onSaveInstanceState())

        } else if (model is BannersModel) {
            val binding = model.binding()
            state.append(model.id(), binding.recyclerView.layoutManager?.onSaveInstanceState())

        } else if (model is VenuesModel) {
            val binding = model.binding()
            state.append(model.id(), binding.recyclerView.layoutManager?.onSaveInstanceState())

        } else if (model is BoxesModel) {
            val binding = model.binding()
            state.append(model.id(), binding.recyclerView.layoutManager?.onSaveInstanceState())
        }
    }

    /**
     * Holds the binding so the header text is read when the drag happens, not when the listener is
     * created. It shares the controller's scrollTracker with the inline listeners.
     */
    private class VenueScrollListener(private val binding: ItemWidgetBinding, private val controller: HomeController, private val model: EpoxyModel<*>) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (!controller.scrollTracker.get(model.id(), false)) {
                    trackScroll(controller.analyticsHelper, "home - ${binding.header.text} scrolled")
                    controller.scrollTracker.put(model.id(), true)
                }
            }
        }
    }

    /**
     * Reports a location impression at most once per model id, using the view model's city and
     * coordinates at the moment of the callback.
     */
    private class LocationImpressionListener(private val viewModel: LocationPermissionViewModel, private val resource: LocationResource, private val controller: HomeController) : OnModelVisibilityStateChangedListener<LocationPermissionModel, DataBindingHolder> {
        override fun onVisibilityStateChanged(model: LocationPermissionModel, view: DataBindingHolder, position: Int) {
            // Fires only when the reported value is 0 and this model id has not yet been tracked.
            if (position == 0 && !controller.locationImpressionTracker.get(model.id(), false)) {
                trackLocationImpression(controller.analyticsHelper, convertType(resource.type), null, viewModel.cityName, viewModel.latitude, viewModel.longitude, "location", "inline")
                controller.locationImpressionTracker.put(model.id(), true)
            }
        }
    }
}
