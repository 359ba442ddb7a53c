/*
 * Shows the home feed as a list that HomeController renders from its resources list. This fragment
 * fills that list from HomeViewModel callbacks: onDataLoaded replaces it, onMoreDataLoaded appends
 * to it, and updatePagingUrl sets the next page link; each change then asks the controller to
 * rebuild. onCreateView must run first, since it stores the container that the lazy binding
 * inflates into, wires the list, swipe refresh and buttons, and registers the fragment as a
 * lifecycle observer, which starts populateData and, on resume, marketing popups. Food events from
 * a shared PublishSubject patch single ExploreFood entries in place, and a PointsObservable
 * notification reloads the whole feed. Scrolling hides or shows the host activity's bottom bar.
 */
package com.velreria.app.feature.home

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.logging.core.AppLogger
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.networking.ExploreFood
import com.velreria.app.dagger2.networking.FoodReviewUrl
import com.velreria.app.dagger2.networking.HomeBackground
import com.velreria.app.data.json.moshi.MoshiFactory
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.databinding.FragmentHomeTabBinding
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.CommentAddedEvent
import com.velreria.app.feature.FoodDeletedEvent
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.FoodLikedEvent
import com.velreria.app.feature.FoodUnlikedEvent
import com.velreria.app.feature.HeaderActionClickEvent
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.ReburpEvent
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics
import com.velreria.app.feature.location.permission.LocationPermissionListener
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.marketing.popup.InboxRequests
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.location.LocationHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.roughike.bottombar.BottomBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Observable
import java.util.Observer
import javax.inject.Inject
import moe.banana.jsonapi2.Resource

class HomeFragment : BaseFragment(), ExploreView, LifecycleObserver, LocationPermissionListener, HomeView, Observer {

    companion object {
        /**
         * The arguments are an empty Bundle, and nothing in this class reads arguments back.
         */
        fun newInstance(): HomeFragment {
            val homeFragment = HomeFragment()
            val args = Bundle()
            homeFragment.arguments = args
            return homeFragment
        }
    }

    @field:Inject
    lateinit var viewModel: HomeViewModel

    @Inject
    lateinit var controller: HomeController

    @Inject
    lateinit var eventSubject: io.reactivex.subjects.PublishSubject<FoodEvent>

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var locationHelper: LocationHelper

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var marketingRepository: MarketingRepository

    /**
     * Inflates into container, so it must first be read only after onCreateView has stored
     * container; onCreateView assigns container before its first use of binding.
     */
    val binding by lazy { FragmentHomeTabBinding.inflate(LayoutInflater.from(activity), container, false) }
    /**
     * Created on first use and tied to this fragment's ON_DESTROY; onCreateView gives this same
     * instance to the controller, and onLocationPromptClicked reads its status fields for
     * tracking.
     */
    val locationPermissionProvider by lazy { LocationPermissionViewModel(context, schedulerProvider, AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY), this, analyticsHelper) }

    /**
     * Casts the host to MainTabActivity, so the fragment must live inside that activity, or
     * onCreateView throws when it attaches this listener.
     */
    val scrollListener: RecyclerView.OnScrollListener by lazy {
        val activity = this.activity as MainTabActivity
        val bottomBar = activity.findViewById<BottomBar>(ViewIds.bottomBar)
        BottomBarScrollListener(bottomBar)
    }

    private class BottomBarScrollListener(
            private val bottomBar: BottomBar
    ) : RecyclerView.OnScrollListener() {

        /**
         * Scrolling up (negative dy) shows the bottom bar, scrolling down hides it, and a zero dy
         * leaves it as it is.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy < 0) {
                bottomBar.shySettings.showBar()
            } else if (dy > 0) {
                bottomBar.shySettings.hideBar()
            }
        }
    }

    val smoothScroller by lazy {
        object : LinearSmoothScroller(activity) {

            /**
             * Expands the app bar with animation when the scroll target is a visible view, so
             * scrolling to the top also reveals the header.
             */
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                super.onTargetFound(targetView, state, action)
                if (targetView.visibility == View.VISIBLE) {
                    binding.appBar.setExpanded(true, true)
                }
            }

            // -1 snaps the target item to the start of the list
            override fun getVerticalSnapPreference(): Int {
                return -1
            }
        }
    }

    var container: ViewGroup? = null
        private set

    lateinit var pointsObserver: Observable

    /**
     * Reports only the message, or a fixed fallback text when the throwable has no message.
     */
    override fun onError(e: Throwable) {
        AnalyticsEvents.trackError(analyticsHelper, "${e.message ?: "HomeFragment error"}")
    }

    /**
     * Emits the last known location only when permission is granted and location services are on.
     * Otherwise, and on any error in the chain, it emits a fallback Location object instead of
     * completing empty; the error case also records an analytics event.
     */
    override fun getCurrentLocation(): Maybe<Location> {
        return locationHelper.checkLocationPermission().flatMapMaybe { (isGranted, isLocationEnabled) ->
            if (isGranted && isLocationEnabled) {
                locationHelper.lastKnownLocation()
            } else {
                Maybe.just(Location(""))
            }
        }.onErrorReturn {
            analyticsHelper.trackEvent("home - error fixed")
            Location("")
        }
    }

    /** Copies the JSON:API identity, document, meta and links of [base] onto this resource. */
    fun <T : Resource> T.withBase(base: Resource): T {
        this.id = base.id
        this.type = base.type
        this.document = base.document
        this.meta = base.meta
        this.links = base.links
        return this
    }

    override fun onLocationPromptClicked() {
        val permissionViewModel = locationPermissionProvider
        AnalyticsEvents.trackLocationWidget(permissionViewModel.analyticsHelper, "home - explore location request widget", null,
                permissionViewModel.permissionStatus, permissionViewModel.servicesStatus, permissionViewModel.promptType, "location", "inline")
    }

    /**
     * Only a true argument reloads; false is ignored.
     */
    override fun refresh(refresh: Boolean) {
        if (refresh) {
            viewModel.loadData()
            controller.requestModelBuild()
        }
    }

    /**
     * Reuses the single lazy smoothScroller, so its start snap and app bar expansion apply to this
     * scroll.
     */
    override fun scrollToTop() {
        binding.recyclerView.apply {
            smoothScroller.targetPosition = 0
            layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Clears both loading indicators, the swipe spinner and the shimmer, then rebuilds so the
     * controller drops its loading state.
     */
    override fun hideLoading() {
        binding.apply {
            swipeRefreshLayout.isRefreshing = false
            shimmerViewContainer.stopShimmer()
            controller.isLoading = false
            controller.requestModelBuild()
        }
    }

    /**
     * Replaces the whole feed. Any HomeBackground with a non-empty image URL is loaded into the
     * background view, then the controller's list is cleared and refilled before one rebuild.
     */
    override fun onDataLoaded(resources: List<Resource>) {
        resources.forEach {
            if (it is HomeBackground) {
                val bgUrls = it.imageUrl
                if (!bgUrls.isNullOrEmpty()) {
                    ImageLoader.loadImage(binding.background, it.imageUrl)
                }
            }
        }
        controller.resources.clear()
        controller.resources.addAll(resources)
        controller.requestModelBuild()

        // Both are posted to the views' message queues, so the jump to position 0 and hiding the
        // shimmer run after this method returns rather than inside it.
        binding.recyclerView.post(ScrollToTopRunnable(binding.recyclerView))
        binding.shimmerViewContainer.post(HideShimmerRunnable(binding.shimmerViewContainer))
    }

    override fun observeLocationPermission(): Single<Boolean> {
        return locationHelper.requestPermission()
    }

    /**
     * Appends a page; unlike onDataLoaded, it neither clears the list nor scrolls.
     */
    override fun onMoreDataLoaded(resources: List<Resource>) {
        controller.resources.addAll(resources)
        controller.requestModelBuild()
    }

    /**
     * Runs on every resume. Popups are requested only while the fragment is not hidden; the
     * completable is disposed at the matching lifecycle end event (ON_PAUSE for a subscription
     * made on resume), and its errors are only logged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun handlePopups() {
        if (!isHidden) {
            val completable = InboxRequests.showPopups(marketingRepository, requireContext(), MarketingRepository.FeedType.Home, analyticsHelper, "Home Page")
            completable.`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this))).subscribe(ErrorLoggingObserver())
        }
        // Unlike the popups, the in-app message call is not gated by isHidden.
        com.moengage.inapp.MoEInAppHelper.getInstance().showInApp(context)
    }

    /**
     * While the shimmer placeholder is visible, only the shimmer starts. After HideShimmerRunnable
     * has made it GONE, loading shows through the swipe refresh spinner instead. The controller's
     * isLoading is set in both cases.
     */
    override fun setLoadingState(isLoading: Boolean) {
        binding.apply {
            if (shimmerViewContainer.visibility == View.VISIBLE) {
                shimmerViewContainer.startShimmer()
            } else {
                swipeRefreshLayout.isRefreshing = isLoading
            }
            controller.isLoading = isLoading
            controller.requestModelBuild()
        }
    }

    /**
     * Posted from onDataLoaded; setting GONE also switches setLoadingState over to the swipe
     * spinner for later loads.
     */
    private class HideShimmerRunnable(
            private val layout: ShimmerFrameLayout
    ) : Runnable {

        override fun run() {
            layout.visibility = View.GONE
        }
    }

    /**
     * Stops any fling first, so an in-flight scroll does not carry the list away from position 0
     * after the jump.
     */
    private class ScrollToTopRunnable(
            private val recyclerView: EpoxyRecyclerView
    ) : Runnable {

        override fun run() {
            recyclerView.stopScroll()
            recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        this.container = container
        // Adding the observer while the fragment is already created replays ON_CREATE, so
        // populateData runs right here, and handlePopups follows on each later ON_RESUME.
        lifecycle.addObserver(this)
        // The !! makes a null singleton crash here. java.util.Observable ignores a second
        // addObserver of the same fragment, so repeated view creation registers it once, and
        // onDestroy removes it.
        pointsObserver = PointsObservable.getInstance()!!
        pointsObserver.addObserver(this)
        RecyclerBinder.bind(binding.root)
        binding.searchBar.setOnClickListener {
            BeyondAnalytics.trackEntryClick(analyticsHelper, "Top Banner", "Home page")
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)

        }
        binding.buttonBeyond.setOnClickListener {
            // The tap sets the source label and switches to the beyond tab only when the context
            // is MainTabActivity; otherwise it does nothing.
            if (context is MainTabActivity) {
                (context as MainTabActivity).beyondSource = "Top Banner"
                (context as MainTabActivity).selectTab(R.id.beyond_item)
            }
        }
        // Publishes onto the same shared subject that this fragment listens to below, where
        // HeaderActionClickEvent falls into the else branch.
        binding.buttonHeaderAction.setOnClickListener { eventSubject.onNext(HeaderActionClickEvent) }
        binding.recyclerView.apply {
            setController(controller)
            addOnScrollListener(scrollListener)
            EpoxyVisibilityTracker().attach(this)
        }
        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
            setOnRefreshListener {
                populateData()
                AnalyticsEvents.trackRefresh(analyticsHelper)
            }
        }
        // The Beyond button and its label show only when the current city's id is 1; every other
        // city hides both.
        val global = Global.with(activity)
        if (global.city.id != 1) {
            binding.buttonBeyond.hide()
            binding.textBeyond.visibility = View.GONE
        } else {
            binding.buttonBeyond.show()
            binding.textBeyond.visibility = View.VISIBLE
        }
        controller.locationPermissionViewModel = locationPermissionProvider
        // Each string from onLoadMore is passed to viewModel.loadMore. The subscription lives
        // until the fragment's ON_DESTROY, and errors are dropped.
        controller.onLoadMore().`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : io.reactivex.observers.DisposableObserver<String>() {
                    override fun onNext(next: String) {
                        viewModel.loadMore(next)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                    }
                })
        // Events are delivered on the UI thread and disposed at the view lifecycle's ON_DESTROY,
        // so each recreated view subscribes afresh. Every branch finds the first ExploreFood whose
        // id, as a Long, equals the event's id; a miss (-1) becomes null and the event is ignored.
        eventSubject.observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : io.reactivex.observers.DisposableObserver<FoodEvent>() {
                    override fun onNext(event: FoodEvent) {
                        when (event) {
                            is FoodLikedEvent -> {
                                val index = controller.resources
                                        .indexOfFirst { (it as? ExploreFood)?.let { food -> food.id.toLong() == event.food.id } ?: false }
                                        .takeIf { it != -1 }
                                if (index != null) {
                                    var model = controller.resources[index] as ExploreFood
                                    val count = model.likesCount
                                    // copy builds a new object, so withBase carries the resource
                                    // identity, document, meta and links over from the old model.
                                    // For example, likesCount 4 becomes 5, while a null count
                                    // stays null.
                                    model = model.copy(
                                            isLiked = true,
                                            likesCount = count?.plus(1)
                                    ).withBase(model)
                                    // Replacing the entry at the same index keeps the card's
                                    // position in the list.
                                    controller.resources[index] = model
                                    controller.requestDelayedModelBuild(100)
                                }
                            }

                            is FoodUnlikedEvent -> {
                                val index = controller.resources
                                        .indexOfFirst { (it as? ExploreFood)?.let { food -> food.id.toLong() == event.food.id } ?: false }
                                        .takeIf { it != -1 }
                                if (index != null) {
                                    var model = controller.resources[index] as ExploreFood
                                    val count = model.likesCount
                                    model = model.copy(
                                            isLiked = false,
                                            likesCount = count?.minus(1)
                                    ).withBase(model)
                                    controller.resources[index] = model
                                    controller.requestDelayedModelBuild(100)
                                }
                            }

                            is FoodDeletedEvent -> {
                                val index = controller.resources
                                        .indexOfFirst { (it as? ExploreFood)?.let { food -> food.id.toLong() == event.food.id } ?: false }
                                        .takeIf { it != -1 }
                                if (index != null) {
                                    // Removing the entry shifts later entries up by one, and the
                                    // delayed rebuild then drops the card.
                                    controller.resources.removeAt(index)
                                    controller.requestDelayedModelBuild(100)
                                }
                            }

                            is CommentAddedEvent -> {
                                // Matches on event.foodId rather than event.food.id; a comment
                                // adds one to commentsCount, so 2 becomes 3.
                                val index = controller.resources
                                        .indexOfFirst { (it as? ExploreFood)?.let { food -> food.id.toLong() == event.foodId } ?: false }
                                        .takeIf { it != -1 }
                                if (index != null) {
                                    var model = controller.resources[index] as ExploreFood
                                    val count = model.commentsCount
                                    model = model.copy(commentsCount = count?.plus(1)).withBase(model)
                                    controller.resources[index] = model
                                    controller.requestDelayedModelBuild(100)
                                }
                            }

                            is ReburpEvent -> {
                                val index = controller.resources
                                        .indexOfFirst { (it as? ExploreFood)?.let { food -> food.id.toLong() == event.foodId } ?: false }
                                        .takeIf { it != -1 }
                                if (index != null) {
                                    var model = controller.resources[index] as ExploreFood
                                    val count = model.reburpsCount
                                    // A reburp raises reburpsCount by one and marks the food as
                                    // reburped; repeated events for the same food keep adding to
                                    // the count.
                                    model = model.copy(reburpsCount = count?.plus(1), isReburped = true).withBase(model)
                                    controller.resources[index] = model
                                    controller.requestDelayedModelBuild(100)
                                }
                            }

                            else -> Unit
                        }
                    }

                    // A terminal error ends this subscription, so later food events are no longer
                    // applied to the list.
                    override fun onError(e: Throwable) {
                        AppLogger.logError(e)
                    }

                    override fun onComplete() {
                    }
                })
        return binding.root
    }

    /**
     * Releases the view model and unregisters from PointsObservable, pairing the registration made
     * in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroy()
        pointsObserver.deleteObserver(this)
    }

    /**
     * Also serves as the swipe-to-refresh handler and the PointsObservable reaction. It clears the
     * controller's scrollTracker before each full reload.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun populateData() {
        controller.scrollTracker.clear()
        viewModel.loadData()
        controller.requestModelBuild()
    }

    /**
     * Used for the popup completable; completion is ignored and only errors are logged.
     */
    private class ErrorLoggingObserver : io.reactivex.observers.DisposableCompletableObserver() {

        override fun onError(e: Throwable) {
            AppLogger.logError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * Reads the next-page link from the first resource's JSON:API document. An empty list or
     * missing links leaves pagingUrl unchanged, while links that do not parse to a FoodReviewUrl
     * with a url set it to an empty string.
     */
    override fun updatePagingUrl(resources: List<Resource>) {
        resources.getOrNull(0)?.document?.links?.let { links ->
            val nextPageUrl = (links.get(MoshiFactory.getMoshi().adapter(FoodReviewUrl::class.java)) as? FoodReviewUrl)?.url ?: ""
            controller.pagingUrl = nextPageUrl
        }
    }

    /**
     * Reacts only to PointsObservable notifications by reloading the full feed; other observables
     * and the argument are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (o is PointsObservable) {
            populateData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
