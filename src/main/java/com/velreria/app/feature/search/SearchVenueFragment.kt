/*
 * Shows venue search results in a RecyclerView whose adapter and models come from
 * searchResultJsonApiController, with the hosting activity supplying each page of results through
 * VenueSearchFragmentListener. A call to search() clears the controller's resources, starts the
 * swipe spinner and loads offset 0, while the controller's onLoadMore stream feeds later offsets
 * back into the same loadVenues path. The controller's resources, isLoading and noMoreItems, and
 * this fragment's emptyResultsVisible, are shared state that loadVenues updates and the adapter
 * observer reads. onAttach must set the listener and onCreateView must bind the views before
 * search() runs, because search() touches swipeRefreshLayout directly.
 */
package com.velreria.app.feature.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.dagger2.networking.VenueResource
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.trackLocationPrompt
import com.velreria.app.feature.analytics.trackVenueClicked
import com.velreria.app.feature.bindLoading
import com.velreria.app.feature.openVenue
import com.velreria.app.feature.location.permission.LocationPermissionListener
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.feature.marketing.models.MarketingListener
import com.velreria.app.feature.marketing.models.MarketingViewModel
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.PermissionResolution
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import moe.banana.jsonapi2.Resource
import timber.log.Timber

class SearchVenueFragment : BaseFragment(), LocationPermissionListener, MarketingListener {
    /**
     * Contract the host activity must meet: return one page of resources as a Single; reload is
     * true for a fresh search, and loadVenues always passes 10 as the limit.
     */
    interface VenueSearchFragmentListener {
        fun loadVenues(reload: Boolean, offset:Int, limit:Int): Single<List<Resource>>
    }

    companion object FACTORY {
        fun create(): SearchVenueFragment {
            return SearchVenueFragment()
        }
    }

    @Inject lateinit var schedulerProvider: SchedulerProvider

    @Inject lateinit var locationHelper: LocationHelper

    @Inject lateinit var analyticsHelper: AnalyticsHelper

    @Inject lateinit var searchResultJsonApiController: SearchResultJsonApiController

    @BindView(R.id.fragment_venue_search_recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.fragment_venue_search_swipe_refresh_layout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Built on first access, which here is the assignment in onCreateView, so context and the
     * injected helpers are read then rather than at construction.
     */
    val locationPermissionViewModel by lazy {
        LocationPermissionViewModel(
         context,
         schedulerProvider,
         AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY),
         this,
         analyticsHelper
        )
    }

    val marketingViewModel by lazy {
        MarketingViewModel(this)
    }

    private var listener: VenueSearchFragmentListener? = null

    /**
     * Set in onSuccess when the controller held no venues before a refresh page was appended; the
     * next adapter change reads it, scrolls to the top and clears it.
     */
    var emptyResultsVisible: Boolean = false
    /**
     * Every callback does the same thing: if the list was empty before the last refresh,
     * smooth-scroll to position 0 and reset the flag, so only the first change after an empty
     * state scrolls. The controller receives this observer in onCreateView.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            if (emptyResultsVisible) {
                topSnapScroller.targetPosition = 0
                layoutManager.startSmoothScroll(topSnapScroller)
                emptyResultsVisible = false
            }
        }

        override fun onItemRangeChanged(positionStart:Int, itemCount:Int) {
            if (emptyResultsVisible) {
                topSnapScroller.targetPosition = 0
                layoutManager.startSmoothScroll(topSnapScroller)
                emptyResultsVisible = false
            }
        }

        override fun onItemRangeInserted(positionStart:Int, itemCount:Int) {
            if (emptyResultsVisible) {
                topSnapScroller.targetPosition = 0
                layoutManager.startSmoothScroll(topSnapScroller)
                emptyResultsVisible = false
            }
        }

        override fun onItemRangeRemoved(positionStart:Int, itemCount:Int) {
            if (emptyResultsVisible) {
                topSnapScroller.targetPosition = 0
                layoutManager.startSmoothScroll(topSnapScroller)
                emptyResultsVisible = false
            }
        }
    }

    // Needed to manually scroll back to the top
    val layoutManager by lazy { LinearLayoutManager(context) }

    /**
     * Reused for every scroll-to-top; callers set targetPosition to 0 just before starting it.
     */
    val topSnapScroller: RecyclerView.SmoothScroller by lazy {
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                // Align the target item with the start of the list
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
    }

    /**
     * Holds only the current page request, because loadVenues clears it before subscribing.
     */
    private val disposables = CompositeDisposable()

    /**
     * Holds the load-more subscription, which lives only as long as the view and is cleared in
     * onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()

    private fun loadVenues(reload:Boolean, offset: Int) {
        if (listener != null) {
            // Disposing the previous request lets a new search at offset 0 supersede a pending
            // load-more at offset 10, so the older page is never appended.
            disposables.clear()
            listener!!.loadVenues(reload, offset, 10)
                .doOnSubscribe {
                    // search() sets isRefreshing before calling here, so only load-more requests
                    // set isLoading and rebuild the models.
                    searchResultJsonApiController.isLoading = !swipeRefreshLayout.isRefreshing
                    if (searchResultJsonApiController.isLoading) {
                        searchResultJsonApiController.requestModelBuild()
                    }
                }
                .doFinally({
                    // Runs after success, error or disposal, so neither spinner stays on after a
                    // failed or cancelled request.
                    searchResultJsonApiController.isLoading = false
                    searchResultJsonApiController.requestModelBuild()
                    swipeRefreshLayout.isRefreshing  = false
                })
                .bindLoading(recyclerView)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith (object : io.reactivex.observers.DisposableSingleObserver<List<Resource>>() {
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }

                    override fun onSuccess(venues: List<Resource>) {
                        // This reads resources before addAll, and load-more pages still have
                        // isLoading true at this point, so only refresh loads can set the flag.
                        // Example: a new search clears the list, finds 0 venues, sets the flag,
                        // and the adapter change that follows triggers the scroll to the top.
                        if(!emptyResultsVisible && !searchResultJsonApiController.isLoading) {
                            emptyResultsVisible = (searchResultJsonApiController.resources.count {item : Resource -> item is VenueResource} == 0)
                        }
                        searchResultJsonApiController.isLoading = false
                        // A page with no VenueResource ends paging even if it holds other
                        // resources.
                        searchResultJsonApiController.noMoreItems =
                            venues.count { item: Resource -> item is VenueResource } == 0
                        searchResultJsonApiController.resources.addAll(venues)
                        searchResultJsonApiController.requestModelBuild()
                        // For search-driven loads the spinner is still on here, because doFinally
                        // clears it only after this callback returns.
                        if (swipeRefreshLayout.isRefreshing) {
                            searchResultJsonApiController.resetImpressions()
                        }
                    }
                })
                .let { disposables.add(it) }
        }
    }

    fun search(newQuery: String) {
        // An empty query leaves the current results untouched, which is also what a
        // pull-to-refresh does when there is no query yet.
        if (newQuery.isEmpty()) {
            return
        }
        searchResultJsonApiController.query = newQuery
        searchResultJsonApiController.resources.clear()
        // Must happen before loadVenues so that doOnSubscribe leaves isLoading false for a fresh
        // search.
        swipeRefreshLayout.isRefreshing = true
        if (listener != null) {
            loadVenues(true, 0)
        }
        // Runs alongside the venue request, not after it.
        locationHelper
            .checkLocationPermission()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<PermissionResolution>() {
                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onSuccess(resolution: PermissionResolution) {
                    // True only when both the permission and location services are granted.
                    searchResultJsonApiController.showLocationPermission = resolution.permissionGranted && resolution.servicesGranted
                }
            })
    }

    /**
     * Only records analytics, using the view model's current permission, services and prompt
     * values.
     */
    override fun onLocationPromptClicked() {
        trackLocationPrompt(
            locationPermissionViewModel.analyticsHelper,
            "search result",
            null,
            locationPermissionViewModel.permissionStatus,
            locationPermissionViewModel.servicesStatus,
            locationPermissionViewModel.promptType,
            "location",
            "inline"
        )
    }

    override fun onLocationPermissionChanged(granted:Boolean) {
        searchResultJsonApiController.showLocationPermission = granted
        // The flag alone does not change the list; the rebuild makes the controller reflect it.
        searchResultJsonApiController.requestModelBuild()
    }

    override fun onVenueClicked(item:VenueItem) {
        activity?.let {
            openVenue(it, item.id, "search result")
        }
        trackVenueClicked(
            analyticsHelper,
            "search result",
            item,
            "inline"
        )
    }

    override fun observeLocationPermission(): Single<Boolean> {
        return locationHelper.requestPermission()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host does not implement the listener, and onDetach sets it
        // back to null, so loads are skipped while the fragment is detached.
        listener = if (context is VenueSearchFragmentListener) context else throw RuntimeException(
            context.toString() + " must implement VenueSearchFragmentListener"
        )
    }

    override fun onCreateView(
        inflater:LayoutInflater,
        container:ViewGroup?,
        savedInstanceState:Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_venue_search_list, container, false)
        ButterKnife.bind(
            this,
            view
        )
        // Enabled before the load-more subscription, so every page passes through duplicate
        // filtering.
        searchResultJsonApiController.setFilterDuplicates(true)
        // Each emitted offset triggers a non-reload page load. Errors and completion are ignored,
        // and the subscription is disposed either when the view is destroyed or at ON_DESTROY.
        searchResultJsonApiController.onLoadMore()
            .`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            )
            .subscribeWith(object : io.reactivex.observers.DisposableObserver<Int>() {
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(offset: Int) {
                    if (listener != null) {
                        loadVenues(false, offset)
                    }
                }
            })
            .let { viewDisposables.add(it) }

        searchResultJsonApiController.adapterDataObserver = adapterDataObserver
        searchResultJsonApiController.locationPermissionViewModel = locationPermissionViewModel
        searchResultJsonApiController.marketingViewModel = marketingViewModel
        swipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Keeps the spinner on only when there is a query to repeat; with an empty query
                // search() returns early, so the spinner stops.
                swipeRefreshLayout.isRefreshing = searchResultJsonApiController.query.isNotEmpty()
                search(searchResultJsonApiController.query)
            }
        })
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
        // The same instance the adapter observer scrolls, so it must be the manager attached here.
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(searchResultJsonApiController.adapter)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        recyclerView.setAdapter(null)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A layout manager can be attached to only one RecyclerView at a time, so releasing it
        // here lets the lazy instance be reused when the view is recreated.
        viewDisposables.clear()
        recyclerView.setLayoutManager(null)
    }
}
