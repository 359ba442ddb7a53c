/*
 * Drives the explore home screen: it fetches home widgets for the current location, sends the
 * type-0 widget's promotions to a looping hero banner carousel and every other widget to the
 * recycler controller. onCreateView binds the views, attaches the adapters and listeners,
 * subscribes to locationSubject and adds lifecycle hooks. It then starts the first load, which
 * reads currentLocation, so widgetController, the three subjects and currentLocation must all be
 * set before onCreateView runs. Location fixes and pull-to-refresh trigger reloads, and each
 * successful load or resume leads to a location permission check. That check picks between the
 * location widget, an inline card and a one-time popup. Banner auto-scroll runs only while the
 * view exists, the fragment is visible and resumed, the app bar is fully expanded and the user is
 * not dragging.
 */
package com.velreria.app.fragments

import javax.inject.Inject
import com.velreria.app.feature.openUrl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.core.view.ViewCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog

import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.activities.ExploreNeighbourhoodActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.retrofit.ExploreApi
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.explore.ExploreWidgetController
import com.velreria.app.feature.explore.actions.ExploreActions
import com.velreria.app.feature.explore.herobanner.HeroBannerController
import com.velreria.app.feature.marketing.popup.InboxRequests
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.feature.marketing.models.MarketingListener as MarketingView
import com.velreria.app.feature.marketing.models.MarketingViewModel
import com.velreria.app.feature.location.permission.LocationPermissionListener
import com.velreria.app.feature.location.permission.LocationPermissionViewModel
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.HomeWidget
import com.velreria.app.models.HomeWidgetWrapper
import com.velreria.app.models.Marketing
import com.velreria.app.models.PermissionResolution
import com.velreria.app.models.Promotion
import com.google.android.material.appbar.AppBarLayout
import com.rd.PageIndicatorView
import com.roughike.bottombar.BottomBar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

/**
 * Serves as the view for the explore screen and receives callbacks from the location permission
 * view model, the marketing view model and the widget actions.
 */
class ExploreFragment : BaseFragment(), ExploreView, LocationPermissionListener, MarketingView,
        ExploreActions {

    companion object

    @BindView(R.id.velreriaLogo)
    lateinit var velreriaLogo: ImageView
    @BindView(R.id.error_retry_button)
    lateinit var errorBtn: Button
    @BindView(R.id.error_text)
    lateinit var errorTxt: TextView
    @BindView(R.id.explore_container)
    lateinit var mContainer: CoordinatorLayout

    @BindView(R.id.loading_indicator)
    lateinit var mLoadingIndicator: RelativeLayout
    @BindView(R.id.loading_placeholder)
    lateinit var mLoadingPlaceholder: ImageView
    @BindView(R.id.swipe_container)
    lateinit var mSwipeContainer: SwipeRefreshLayout

    @BindView(R.id.pageIndicatorView)
    lateinit var pageIndicatorView: PageIndicatorView
    @BindView(R.id.placeholder_text)
    lateinit var placeholderTxt: TextView
    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.progress_text)
    lateinit var progressTxt: TextView
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.search_button)
    lateinit var searchButton: FrameLayout
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.appBarLayout)
    lateinit var appBarLayout: AppBarLayout
    @BindView(R.id.discreteScrollView)
    lateinit var discreteScrollView: DiscreteScrollView

    /**
     * Stores the city id from Global for later use. City id 1 gets the first hint string, and any
     * other id gets the _kl variant.
     */
    fun updatePlaceholderText() {
        cityId = Global.with(activity).getCity().id
        placeholderTxt.text = getString(if (cityId == 1) R.string.hint_search_places_guides_people
        else R.string.hint_search_places_guides_people_kl)
    }

    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var store: PreferenceStore
    @Inject lateinit var locationHelper: LocationHelper
    @Inject lateinit var exploreAPI: ExploreApi
    @Inject lateinit var marketingRepository: MarketingRepository
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    /**
     * Not injected. It must be assigned before onCreateView, which reads it right after binding.
     */
    lateinit var widgetController: ExploreWidgetController


    /**
     * Holds the last pair of real banner indices seen by scrollListener. It starts at -1,-1 so
     * that the first real pair never matches it.
     */
    private var currentPositions = arrayOf(-1, -1)
    /**
     * Each map holds one flag per promotion id, so a banner view event fires once per id until
     * clearShownPromotions empties both maps on resume or hide.
     */
    private val shownPopupPromotions = LongSparseArray<Boolean>()
    private val shownHeroPromotions = LongSparseArray<Boolean>()
    private var cityId = 0
    /**
     * Limits the banner swipe event to one per resume, because the resume hook resets it.
     */
    private var impressionTracked = false

    /**
     * Holds the previous RecyclerView scroll state so scrollStateListener can react to transitions
     * rather than to single states.
     */
    private var scrollState = 0


    /**
     * Holds at most one interval subscription, because setAutoScroll clears this before it adds a
     * new one.
     */
    private val autoScrollDisposable = CompositeDisposable()
    /**
     * Cleared at the start of each load, so a newer home request disposes any request still in
     * flight.
     */
    private val reloadDisposable = CompositeDisposable()

    lateinit var locationSubject: io.reactivex.subjects.PublishSubject<Location>
    lateinit var requestSubject: io.reactivex.subjects.PublishSubject<Int>
    lateinit var permissionSubject: io.reactivex.subjects.PublishSubject<PermissionResolution>
    lateinit var currentLocation: Location

    /**
     * Starts with latitude and longitude 0,0, so the first fix is measured against that point and
     * almost always counts as more than 10 m away.
     */
    val lastLocation by lazy {
        Location(activity?.packageName)
    }

    val locationPermissionViewModel: LocationPermissionViewModel by lazy {
        LocationPermissionViewModel(context, schedulerProvider,
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY), this,
                analyticsHelper)
    }

    val exploreMarketingViewModel: MarketingViewModel by lazy {
        MarketingViewModel(this)
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    private val heroBannerController: HeroBannerController by lazy {
        HeroBannerController(activity)
    }

    /**
     * Wraps the hero adapter so the carousel loops. Its positions are virtual, and getRealPosition
     * maps them back to indices in heroBannerController.promotions.
     */
    private val discreteScrollAdapter: InfiniteScrollAdapter<EpoxyViewHolder> by lazy {
        InfiniteScrollAdapter(heroBannerController.adapter)
    }

    /**
     * Moves the page indicator while the carousel scrolls. Example: in a swipe from banner 0 to 1,
     * the first event sees the pair [0,1], which differs from the stored pair, so the indicator is
     * set fully on 0. Later events with the same pair set progress on 1 by the size of the offset.
     */
    private val scrollListener = object : DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder> {
        override fun onScroll(
                positionOffset: Float,
                currentPosition: Int,
                newPosition: Int,
                currentHolder: RecyclerView.ViewHolder?,
                newHolder: RecyclerView.ViewHolder?) {
            val newPositions = arrayOf(discreteScrollAdapter.getRealPosition(currentPosition),
                    discreteScrollAdapter.getRealPosition(newPosition))
            // When both positions map to the same banner there is no transition to draw, so the
            // stored pair is left unchanged.
            if (newPositions[0] == newPositions[1]) return

            if (!currentPositions.contentEquals(newPositions)) {
                pageIndicatorView.setProgress(newPositions[0], 1F)
            } else {
                pageIndicatorView.setProgress(newPositions[1], Math.abs(positionOffset))
            }
            currentPositions = newPositions
        }
    }

    /**
     * Sends a view event when a banner becomes current. Type 14 and type 15 each use their own
     * event and their own seen map. Other types send nothing, and an index outside the list yields
     * null from getOrNull.
     */
    private val itemChangedListener = object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
        override fun onCurrentItemChanged(currentItemHolder: RecyclerView.ViewHolder?, currentItemPosition: Int) {
            val location = discreteScrollAdapter.getRealPosition(currentItemPosition)
            heroBannerController.promotions.getOrNull(location)?.let {
                when {
                    it.type == 14 && !shownHeroPromotions.get(it.id, false) -> {
                        shownHeroPromotions.put(it.id, true)
                        AnalyticsEvents.trackHeroBannerViewed(analyticsHelper, it)
                    }
                    it.type == 15 && !shownPopupPromotions.get(it.id, false) -> {
                        shownPopupPromotions.put(it.id, true)
                        AnalyticsEvents.trackHeroBannerPromotionViewed(analyticsHelper, it)
                    }
                }
            }
        }
    }

    /**
     * Pauses auto-scroll as soon as a drag starts, so the timer does not fight the user. It
     * restarts auto-scroll when the drag turns into a settle. Other transitions only update
     * scrollState.
     */
    private val scrollStateListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when {
                scrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING -> {
                    setAutoScroll(false)
                }
                scrollState == RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_SETTLING -> {
                    if (!impressionTracked) {
                        AnalyticsEvents.trackHeroBannerSwiped(analyticsHelper)
                        impressionTracked = true
                    }
                    setAutoScroll(true)
                }
            }
            scrollState = newState
        }
    }

    /**
     * Fetches home widgets for currentLocation and updates the progress, error and refresh views
     * around the request. The subscription ends at ON_DESTROY.
     */
    private fun loadHomeWidgets() {
        reloadDisposable.clear()

        // This local shadows the field of the same name, so the last line of the method uses this.
        // to add the subscription to the field.
        val reloadDisposable = exploreAPI.home(AppHelper.formatLocation(currentLocation))
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe {
                    // During pull-to-refresh the swipe spinner already shows progress, so the
                    // centred progress views stay hidden.
                    if (!mSwipeContainer.isRefreshing) {
                        progressBar.setVisibility(View.VISIBLE)
                        progressTxt.setVisibility(View.VISIBLE)
                        errorTxt.setVisibility(View.GONE)
                        errorBtn.setVisibility(View.GONE)
                    }
                }
                .doOnError {
                    mSwipeContainer.setRefreshing(false)
                    progressBar.setVisibility(View.GONE)
                    progressTxt.setVisibility(View.GONE)
                    errorTxt.setVisibility(View.VISIBLE)
                    errorBtn.setVisibility(View.VISIBLE)
                }
                .`as`(AutoDispose
                        .autoDisposable<HomeWidgetWrapper>(AndroidLifecycleScopeProvider
                                .from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<HomeWidgetWrapper>() {
                    override fun onError(throwable: Throwable) {
                        Timber.e(throwable)
                        // Falls back to a fixed text when the throwable has no message, so the
                        // analytics call always receives a non-null string.
                        val errorMessage = throwable.message ?: "ExploreFragment error"
                        Timber.e("HomeRequest error")
                        Timber.e(errorMessage)
                        AnalyticsEvents.trackHomeRequestFailed(analyticsHelper, errorMessage)
                    }

                    override fun onSuccess(homeWidgets: HomeWidgetWrapper) {
                        renderHomeWidgets(homeWidgets.results)

                        // Refresh analytics and the impression reset happen only for
                        // pull-to-refresh loads, not for loads started from resume, retry or a
                        // location change.
                        if (mSwipeContainer.isRefreshing) {
                            mSwipeContainer.setRefreshing(false)
                            AnalyticsEvents.trackHomeRefreshed(analyticsHelper)
                            widgetController.resetImpression()
                        }

                        // Fades the loading overlay out over 250 ms and then removes it from the
                        // container.
                        mLoadingIndicator.animate()
                                .alpha(0F)
                                .setDuration(250)
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        mContainer.removeView(mLoadingIndicator)
                                    }
                                })
                    }
                })

        this.reloadDisposable.add(reloadDisposable)
    }

    /**
     * Splits the response into banner promotions and list widgets, then rebuilds both controllers.
     * If the response has more than one type-0 widget, the last one wins, because each clears the
     * promotions first.
     */
    private fun renderHomeWidgets(collection: Collection<HomeWidget<*>>) {
        val newWidgets = mutableListOf<HomeWidget<*>>()
        for (widget in collection) {
            when (widget.type) {
                // Type 0 carries the hero banner promotions instead of a list widget
                0 -> {
                    // The cast checks only that items is a List, not the type of its elements. If
                    // items is not a list, the banner is left as it was.
                    @Suppress("UNCHECKED_CAST")
                    (widget.items as? List<Promotion<*>>)?.let {
                        heroBannerController.promotions.clear()
                        heroBannerController.promotions.addAll(it)
                        heroBannerController.requestModelBuild()
                        pageIndicatorView.setCount(it.size)
                        // Restarts the 4-second banner timer once the new promotions are in place.
                        setAutoScroll(true)
                    }
                }
                else -> newWidgets.add(widget)
            }
        }
        // Replaces the widget set completely, so widgets missing from this response disappear.
        // Each remaining widget is appended under its own type.
        widgetController.widgets.clear()

        newWidgets.forEach {
            widgetController.widgets.append(it.type, it)
        }

        widgetController.requestModelBuild()
    }

    /**
     * The host must be MainTabActivity, or the cast throws when this property is first read in
     * onCreateView. Scrolling up (dy < 0) shows the bottom bar, scrolling down hides it, and dy of
     * 0 leaves it as it is.
     */
    val bottomBarScrollListener: RecyclerView.OnScrollListener by lazy {
        val bottomBar = (activity as MainTabActivity).findViewById<BottomBar>(ViewIds.bottomBar)
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when {
                    dy < 0 -> bottomBar!!.shySettings.showBar()
                    dy > 0 -> bottomBar!!.shySettings.hideBar()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Views must be bound first, because everything below uses the bound fields.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_explore, container, false)
        ButterKnife.bind(this, view)

        // The view models are handed over before the adapter is attached, so the first model build
        // can use them.
        widgetController.exploreMarketingViewModel = exploreMarketingViewModel
        widgetController.locationPermissionViewModel = locationPermissionViewModel
        updatePlaceholderText()

        searchButton.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        recyclerView.adapter = widgetController.adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(bottomBarScrollListener)

        // Each banner transition takes 150 ms, and one neighbour on each side is kept laid out.
        discreteScrollView.setItemTransitionTimeMillis(150)
        discreteScrollView.setOffscreenItems(1)
        discreteScrollView.adapter = discreteScrollAdapter
        discreteScrollView.addScrollListener(scrollListener)
        discreteScrollView.addOnItemChangedListener(itemChangedListener)
        discreteScrollView.addOnScrollListener(scrollStateListener)

        mSwipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Sends the same value that the resume hook sends. The onNext handler for the
                // location subject checks isRefreshing to tell this case apart.
                requestSubject.onNext(123)
            }
        })

        mSwipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)

        // Collapses the header as the app bar scrolls. pOff rises from 0 as the bar collapses, and
        // t goes linearly from 0 to 1 over the first 200 px. Example: an offset of -100 gives pOff
        // 100 and t 0.5, so the toolbar sits halfway between 38 dp and 0 and the logo alpha is
        // 0.5.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                val pOff = -verticalOffset
                val maxOff = 200

                val t = when {
                    pOff <= 0 -> 0F
                    pOff <= maxOff -> pOff * 0.005F
                    else -> 1F
                }

                toolbar.translationY = lerp(AppHelper.dpToPx(38,
                        appBarLayout.resources).toFloat(), 0F, t)
                velreriaLogo.alpha = 1F - t

                // Auto-scroll runs only while the bar is fully expanded. Each callback at offset 0
                // also restarts the 4-second countdown.
                setAutoScroll(verticalOffset == 0)

            }
        })

        // doFinally stops the refresh spinner if the stream terminates or is disposed at
        // ON_DESTROY.
        locationSubject
                .doFinally(Action { mSwipeContainer.setRefreshing(false) })
                .`as`(AutoDispose.autoDisposable<Location>(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : io.reactivex.observers.DisposableObserver<Location>() {

                    override fun onError(throwable: Throwable) {
                        AnalyticsEvents.trackLocationUpdateFailed(analyticsHelper, throwable.toString())
                        Timber.e(throwable)
                    }

                    override fun onNext(location: Location) {
                        // Reload on pull-to-refresh, or when the location moved more than 10 metres
                        if (mSwipeContainer.isRefreshing
                                || !mSwipeContainer.isRefreshing
                                && lastLocation.distanceTo(location) > 10) {
                            loadHomeWidgets()
                            checkLocationPermission()

                        }

                        // Updated on every fix, even without a reload, so each distance is
                        // measured from the latest fix. A series of small moves, each 10 m or
                        // less, never triggers a reload.
                        lastLocation.set(location)
                    }

                    override fun onComplete() {}
                })

        // Adds the hooks that tie impressions, auto-scroll, popups and location requests to resume
        // and pause.
        lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun resetImpression() {
                impressionTracked = false
                widgetController.resetImpression()
                clearShownPromotions()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun autoScrollStart() {
                // A hidden fragment still receives resume, so the timer starts only when the
                // fragment is visible.
                if (!isHidden) setAutoScroll(true)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun autoScrollStop() {
                setAutoScroll(false)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun consumePopups() {
                if (!isHidden) {
                    // Shows queued home popups. The scope provider is given no event, so the
                    // subscription ends at the event matching the one it started in, which is
                    // pause for a subscription made on resume. The location check runs only after
                    // the popups complete.
                    InboxRequests.showPopups(marketingRepository, requireContext(),
                            MarketingRepository.FeedType.Home, analyticsHelper, "home page")
                            .`as`(AutoDispose.autoDisposable<Any>(
                                    AndroidLifecycleScopeProvider.from(this@ExploreFragment)))
                            .subscribe(object : io.reactivex.observers.DisposableCompletableObserver() {
                                override fun onComplete() {
                                    checkLocationPermission()
                                }

                                override fun onError(e: Throwable) {
                                    Timber.e(e)
                                }
                            })
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun reloadLocation() {
                requestSubject.onNext(123)
            }
        })

        // Starts the first load right away, before any location fix arrives, using the current
        // value of currentLocation.
        loadHomeWidgets()

        return view
    }

    /**
     * Undoes the listener registrations from onCreateView and detaches the widget adapter from the
     * recycler.
     */
    override fun onDetach() {
        super.onDetach()
        discreteScrollView.removeScrollListener(scrollListener)
        discreteScrollView.removeItemChangedListener(itemChangedListener)
        discreteScrollView.removeOnScrollListener(scrollStateListener)

        recyclerView.adapter = null

        setAutoScroll(false)
    }

    /**
     * Switching tabs only hides this fragment, so tracking and auto-scroll follow visibility here.
     * Hiding clears the seen maps, so banners send view events again when the fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            widgetController.startTracking(true)
            setAutoScroll(true)
        } else {
            widgetController.stopTracking()
            setAutoScroll(false)
            clearShownPromotions()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for insets to be dispatched again, so the newly created view receives them.
        ViewCompat.requestApplyInsets(view)
    }

    fun clearShownPromotions() {
        shownPopupPromotions.clear()
        shownHeroPromotions.clear()
    }

    // Advances the hero banner every 4 seconds while enabled
    fun setAutoScroll(e: Boolean) {
        // Does nothing without a view, because the timer scrolls a view that only exists then.
        if (view == null) return
        if (e) {
            autoScrollDisposable.clear()

            // Each tick moves one item forward. The adapter loops, so currentItem + 1 never needs
            // wrapping. Example: a tick at virtual position 5 scrolls to 6. Ticks do nothing while
            // there are no promotions.
            autoScrollDisposable.add(Observable.interval(4, TimeUnit.SECONDS)
                    .observeOn(schedulerProvider.ui())
                    .`as`(AutoDispose.autoDisposable<Long>(AndroidLifecycleScopeProvider
                            .from(this)))
                    .subscribeWith(object : io.reactivex.observers.DisposableObserver<Long>() {
                        override fun onError(p0: Throwable) {
                            Timber.e(p0)
                        }
                        override fun onComplete() {}
                        override fun onNext(p0: Long) {
                            if (heroBannerController.promotions.size == 0) return
                            discreteScrollView.smoothScrollToPosition(discreteScrollView.currentItem + 1)
                        }
                    }))
        } else {
            autoScrollDisposable.clear()
        }
    }

    /**
     * Location counts as resolved only when both the permission and the location services are
     * granted. Example: permission granted but services off is unresolved. That case shows the
     * inline card if the popup was already shown once, and the popup otherwise.
     */
    fun checkLocationPermission() {
        locationHelper.checkLocationPermission()
                .`as`(AutoDispose.autoDisposable<PermissionResolution>(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object : io.reactivex.observers.DisposableSingleObserver<PermissionResolution>() {
                    override fun onError(e1: Throwable) {
                        Timber.e(e1)
                    }

                    override fun onSuccess(t: PermissionResolution) {
                        val resolved = t.permissionGranted && t.servicesGranted
                        if (resolved) onLocationPermissionResolved(true)
                        else if (!resolved) {
                            if (store.isLocationPopupShown()) applyLocationCardState(true)
                            else showLocationPermissionPopup()
                        }

                    }
                })
    }

    /**
     * Moves linearly from a to b: factor 0 gives a, and 1 gives b. Example: a 100, b 0 and factor
     * 0.25 give 75.
     */
    fun lerp(a: Float, b: Float, factor: Float): Float = a + factor * (b - a)

    override fun scrollToTop() {
        view?.let {
            // Scrolls a fixed 10000 px upward with a smooth scroll instead of jumping to a
            // position. It does nothing when there is no view.
            recyclerView.smoothScrollBy(0, -10000)
        }
    }

    /**
     * Returns the helper's Single<Boolean>. The popup's primary button subscribes to it for the
     * result of the permission request.
     */
    override fun observeLocationPermission() = locationHelper.requestPermission()

    override fun onFeedRefresh() {
        // Stores the current time as the last feed refresh and rebuilds, so widgets that read this
        // time can pick up the new value.
        store.setLastFeedRefreshTime(System.currentTimeMillis())
        widgetController.requestModelBuild()
    }

    override fun onFeedRefreshReset() {
        // Stores 0 instead of a time, then rebuilds in the same way.
        store.setLastFeedRefreshTime(0L)
        widgetController.requestModelBuild()
    }

    override fun onMarketingClicked(item: Marketing) {
        // The URL opens only while an activity is attached, but the click is tracked either way.
        activity?.run { openUrl(this, item.contentUrl) }
        AnalyticsEvents.trackMarketingClicked(analyticsHelper, "home page", item, "inline")
    }

    override fun onLocationInlineCardClicked() {
        val vm = locationPermissionViewModel
        // Only sends analytics. It uses the view model's own analytics helper and texts, with no
        // title.
        AnalyticsEvents.trackPermissionCtaClicked(vm.analyticsHelper, "home page", null, vm.description,
                vm.primaryCtaText, vm.secondaryCtaText, "location", "inline")
    }

    /**
     * A resolved permission shows the location widget and hides the inline card, and an unresolved
     * one does the reverse.
     */
    override fun onLocationPermissionResolved(t: Boolean) {
        val resolved = t
        widgetController.showLocationWidget = resolved
        widgetController.showLocationInlineCard = !resolved
        widgetController.requestModelBuild()
        // Scroll top
        if (resolved) recyclerView.post { recyclerView.stopScroll(); recyclerView.layoutManager?.scrollToPosition(0) }
    }

    /**
     * Marked as shown before the dialog is even built, so every later unresolved check shows the
     * inline card instead. The dialog cannot be cancelled, so one of the two buttons must close
     * it.
     */
    private fun showLocationPermissionPopup() {
        store.setLocationPopupShown(true)
        context?.let { c ->
            val popup = MaterialDialog.Builder(c)
                    .customView(R.layout.view_popup_location_permission, false)
                    .cancelable(false).build()

            popup.customView?.let { view ->
                view.findViewById<Button>(R.id.primaryCta).setOnClickListener {
                    // The dialog stays open until the permission result arrives. The result then
                    // drives the widget state through onLocationPermissionResolved.
                    observeLocationPermission()
                            .subscribe(object : io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                                override fun onError(e: Throwable) {
                                    Timber.e(e)
                                }

                                override fun onSuccess(t: Boolean) {
                                    onPermissionResolved(t)
                                }

                                private fun onPermissionResolved(t: Boolean) {
                                    popup.dismiss()
                                    onLocationPermissionResolved(t)
                                }
                            })

                    val vm = locationPermissionViewModel
                    // Reads the texts from the dialog's views, so the events record the wording
                    // actually shown.
                    AnalyticsEvents.trackPermissionCtaClicked(analyticsHelper, "home page",
                            popup.findViewById<TextView>(ViewIds.title).text.toString(),
                            popup.findViewById<TextView>(ViewIds.description).text.toString(),
                            popup.findViewById<Button>(ViewIds.primaryCta).text.toString(),
                            popup.findViewById<Button>(ViewIds.secondaryCta).text.toString(), "location", "popup")
                }
                // Dismissing changes no widget state. The popup flag is already set, so later
                // unresolved checks go to the inline card.
                view.findViewById<Button>(R.id.secondaryCta).setOnClickListener {
                    popup.dismiss()
                    AnalyticsEvents.trackPermissionCtaDismissed(analyticsHelper, "home page",
                            popup.findViewById<TextView>(ViewIds.title).text.toString(),
                            popup.findViewById<TextView>(ViewIds.description).text.toString(),
                            popup.findViewById<Button>(ViewIds.primaryCta).text.toString(),
                            popup.findViewById<Button>(ViewIds.secondaryCta).text.toString(),
                            "location", "popup")
                }
                AnalyticsEvents.trackPermissionPopupShown(analyticsHelper, "home page",
                        popup.findViewById<TextView>(ViewIds.title).text.toString(),
                        popup.findViewById<TextView>(ViewIds.description).text.toString(),
                        popup.findViewById<Button>(ViewIds.primaryCta).text.toString(),
                        popup.findViewById<Button>(ViewIds.secondaryCta).text.toString(),
                        "location", "popup")
            }

            popup.show()
        }
    }

    /**
     * Called with true when location is unresolved and the popup has already been shown. It shows
     * the inline card and hides the location widget, which is the reverse of what
     * onLocationPermissionResolved does for a resolved permission. It then scrolls to the top in
     * the same posted way.
     */
    private fun applyLocationCardState(t: Boolean) {
        val showInline = t
        widgetController.showLocationInlineCard = showInline
        widgetController.showLocationWidget = !showInline
        widgetController.requestModelBuild()
        // Scroll top
        recyclerView.post { recyclerView.stopScroll(); recyclerView.layoutManager?.scrollToPosition(0) }
    }

    /**
     * Also bound by ButterKnife to the error retry button. It reloads the widgets and repeats the
     * location check that a location-triggered reload would run.
     */
    @OnClick(R.id.error_retry_button)
    override fun reload() {
        loadHomeWidgets()
        checkLocationPermission()
    }

    override fun openNeighbourhoodPicker() {
        // Tags the picker launch with its source for the picker activity.
        startActivity(Intent(context, ExploreNeighbourhoodActivity::class.java).apply {
            putExtra("source", "home - location widget")
        })
    }
}

/** The dialog's own lookup takes no view type; this one gives the type its callers name. */
@Suppress("UNCHECKED_CAST")
private fun <T : View> MaterialDialog.findViewById(id: Int): T = findViewById(id) as T
