/*
 * Runs the membership tab screen. It inflates a data-bound layout, connects the venue and widget
 * lists to their controllers, and implements the navigator callbacks that show venues, widgets,
 * filter metadata, and loading and error states, or open other screens. Venue loads start on
 * sortFilterViewModel, and applySortFilters passes their parameters to viewModel as either an
 * initial or a follow-up load. Search text does not fetch: it only rebuilds the venue list through
 * reloadVenues. The lifecycle-annotated methods run because onCreateView registers the fragment as
 * its own lifecycle observer, and each Rx subscription is scoped with AutoDispose so it ends with
 * the lifecycle.
 */
package com.velreria.app.feature.beyond

import javax.inject.Inject
import com.velreria.app.feature.openUrl

import android.app.Activity
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.support.v7.widget.SearchViewQueryTextEvent
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.networking.BeyondMeta
import com.velreria.app.dagger2.networking.VenueItem2
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.databinding.BottomSheetFilterBinding
import com.velreria.app.databinding.FragmentBeyondNonMemberBinding
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.CustomerUpdatedEvent
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.RefreshEvent
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.VenueAnalytics
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics
import com.velreria.app.feature.beyond.campaign.BeyondReferralWebviewActivity
import com.velreria.app.feature.beyond.history.RedemptionHistoryActivity
import com.velreria.app.feature.beyond.selectplan.SelectPlanWebviewActivity
import com.velreria.app.feature.beyond.summary.membership.MembershipSummaryActivity
import com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryActivity
import com.velreria.app.feature.beyond.widget.BeyondWidgetController
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.marketing.popup.InboxRequests
import com.velreria.app.feature.selectcategory.SelectCategoryActivity
import com.velreria.app.feature.selectneighbourhood.SelectNeighbourhoodActivity
import com.velreria.app.feature.venue.item.VenueItemListener
import com.velreria.app.helpers.Global
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.location.LocationHelper
import com.velreria.app.models.Category
import com.velreria.app.models.Customer
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.PermissionResolution
import com.velreria.app.models.Venue
import com.facebook.shimmer.ShimmerFrameLayout
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.google.android.material.appbar.AppBarLayout
import com.moengage.inapp.MoEInAppHelper
import com.roughike.bottombar.BottomBar
import com.squareup.moshi.Moshi
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import moe.banana.jsonapi2.Resource
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import rx_activity_result2.RxActivityResult
import java.util.concurrent.TimeUnit

/**
 * One instance is the callback target for both navigator interfaces, for pull-to-refresh and for
 * venue item clicks. Nearly every view is reached through nonMemberBinding, which must not be read
 * before onCreateView has stored container.
 */
class BeyondFragment : BaseFragment(), BeyondNavigator, SortFilterNavigator,
    LifecycleObserver, SwipeRefreshLayout.OnRefreshListener, VenueItemListener {

    @Inject lateinit var stripeApi: StripeAPI
    @Inject lateinit var moshi: Moshi
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var eventSubject: PublishSubject<FoodEvent>
    @Inject lateinit var locationSubject: PublishSubject<Location>
    @Inject lateinit var locationHelper: LocationHelper
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var marketingRepository: MarketingRepository
    @Inject lateinit var controller: BeyondController
    @Inject lateinit var widgetController: BeyondWidgetController
    @Inject lateinit var viewModel: BeyondViewModel
    @Inject lateinit var sortFilterViewModel: SortFilterViewModel

    /**
     * This is the parent passed to the first inflation of nonMemberBinding. It is set at the start
     * of onCreateView, so reading the binding any earlier would inflate it with a null parent.
     */
    var container: ViewGroup? = null
        private set
    /**
     * Inflated once, on first access, and reused after that; the view methods below all go through
     * it.
     */
    val nonMemberBinding: FragmentBeyondNonMemberBinding by lazy {
        FragmentBeyondNonMemberBinding.inflate(LayoutInflater.from(activity), container, false)
    }
    /**
     * Holds the filter sheet content, inflated with the sheet as its parent but not attached to
     * it. showFilterSheet attaches it, and the sort/filter view model is bound once, at creation.
     */
    val bottomSheetFilterBinding: BottomSheetFilterBinding by lazy {
        BottomSheetFilterBinding.inflate(layoutInflater, nonMemberBinding.bottomSheet, false).also { it.setViewModel(sortFilterViewModel) }
    }

    private var searchQuery = ""

    /**
     * Switches the list styling when the collapsing toolbar passes its scrim trigger.
     * verticalOffset is 0 when the toolbar is fully expanded and grows negative as it collapses,
     * so height plus offset is the visible height. For example, height 600 with offset -450 gives
     * 150, which is below a trigger of 200, so the collapsed state applies. The listener is
     * attached in hideLoading and detached in showLoading.
     */
    val appBarListener: AppBarLayout.OnOffsetChangedListener by lazy {
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (nonMemberBinding.collapsingToolbar.height + verticalOffset < nonMemberBinding.collapsingToolbar.scrimVisibleHeightTrigger) {
                RecyclerBinder.applyCollapsedState(nonMemberBinding.root)
            } else {
                RecyclerBinder.applyExpandedState(nonMemberBinding.root)
            }
        }
    }
    // Shows the bottom bar when scrolling up and hides it when scrolling down
    val bottomBarScrollListener: RecyclerView.OnScrollListener by lazy {
        // Requires the host to be MainTabActivity, because the cast is unchecked. The bar is
        // looked up once, when onCreateView first reads this listener.
        val mainTabActivity = activity as MainTabActivity
        val bottomBar = mainTabActivity.findViewById<BottomBar>(R.id.bottomBar)
        object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A dy of zero leaves the bar unchanged.
                if(dy < 0) bottomBar.shySettings.showBar()
                else if(dy > 0) bottomBar.shySettings.hideBar()
            }
        }
    }

    /**
     * Although annotated for ON_CREATE, this runs when onCreateView adds the observer, because a
     * newly added lifecycle observer receives the events the lifecycle has already passed. The
     * subscription lasts until ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun handleEvents() {
        // The owner is read once here, so each later CustomerUpdatedEvent passes this object's
        // current customer to the view model.
        val me = Global.with(activity).owner
        eventSubject.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribeWith(object: DisposableObserver<FoodEvent>() {
                override fun onNext(event: FoodEvent) {
                    when(event) {
                        is CustomerUpdatedEvent -> viewModel.updateCustomer(me.customer)
                        is RefreshEvent -> {
                            // Shows the spinner for refreshes that arrive through the event
                            // subject; hideRefreshing clears it.
                            nonMemberBinding.swipeRefreshLayout.isRefreshing = true
                            reloadVenuesForced()
                        }
                        else -> Unit
                    }
                }
                override fun onError(e: Throwable) = Timber.e(e)
                override fun onComplete() { }
            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun loadVenues() {
        // Skips the fetch when venues are already held, so resuming the tab keeps the current
        // list. Pull-to-refresh and RefreshEvent go through reloadVenuesForced instead.
        if(!controller.venues.isEmpty()) return
        sortFilterViewModel.loadVenues()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun handlePopups() {
        // Popups are requested only while the fragment is not hidden. Their subscription is
        // disposed on the event that matches ON_RESUME, which is ON_PAUSE. The in-app message call
        // below runs either way.
        if(!isHidden) InboxRequests.showPopups(
            marketingRepository, requireContext(), MarketingRepository.FeedType.BeyondTab, analyticsHelper, "beyond tab"
        ).`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(this))).subscribe(object: DisposableCompletableObserver() {
            override fun onError(e: Throwable) = Timber.e(e)
            override fun onComplete() { }
        })
        MoEInAppHelper.getInstance().showInApp(context)
    }

    private fun requestLocationPermission() {
        locationHelper.checkLocationPermission()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object: DisposableSingleObserver<PermissionResolution>() {
                override fun onSuccess(resolution: PermissionResolution) {
                    // Location counts as usable only when both the permission and location
                    // services are granted. A granted permission with services off still goes to
                    // onLocationDenied.
                    val granted: Boolean = resolution.permissionGranted && resolution.servicesGranted
                    if(granted) sortFilterViewModel.onLocationGranted()
                    else if(!granted) sortFilterViewModel.onLocationDenied()
                }
                override fun onError(e: Throwable) = Timber.e(e)
            })
    }

    /**
     * If the helper's Maybe completes empty, nothing is emitted; otherwise the location is
     * formatted by the shared mapper.
     */
    override fun getCurrentLocation(): Maybe<String> = locationHelper.currentLocation().map(LocationToStringMapper.locationToString)

    // Shows the sort menu and emits the title of the chosen sort option
    override fun requestLocationName(): Single<String> = Single.create<String> { s ->
        val binding: FragmentBeyondNonMemberBinding = nonMemberBinding
        // Unlike bottomBarScrollListener, this tolerates a host other than MainTabActivity and
        // simply skips hiding the bar.
        val mainTabActivity: MainTabActivity? = activity as? MainTabActivity
        if(mainTabActivity != null) {
            val bottomBar = mainTabActivity.findViewById<BottomBar>(R.id.bottomBar)
            bottomBar.shySettings.hideBar()
        }
        MenuSheetView(
            context,
            MenuSheetView.MenuType.LIST,
            null,
            MenuSheetView.OnMenuItemClickListener { item ->
                if(binding.bottomSheet.isSheetShowing) binding.bottomSheet.dismissSheet()
                // Picking the nearby option first checks that location is enabled and emits the
                // title only when it is; a false result emits nothing. Every other option emits
                // its title at once.
                if(item.title == "Nearby") {
                    locationHelper.checkLocationEnabled()
                        .subscribe(object: DisposableSingleObserver<Boolean>() {
                            override fun onError(e: Throwable) {
                                Timber.e(e)
                                // Forwards the failure so the caller's Single ends in an error.
                                s.onError(e)
                            }
                            override fun onSuccess(value: Boolean) {
                                if(value) s.onSuccess(item.title.toString())
                            }
                        })
                }
                else s.onSuccess(item.title.toString())
                // Returning true marks the click as handled.
                true
            }
        ).apply { inflateMenu(R.menu.menu_sort); binding.bottomSheet.showWithSheetView(this) }

        // The sort-opened event is sent as soon as the Single is subscribed, before any option is
        // chosen. A missing plan id or status is sent as none.
        Global.with(activity).owner.also { owner ->
            BeyondAnalytics.trackSortOpened(
                analyticsHelper, owner.customer?.subscription?.plan?.id ?: "none", owner.customer?.subscription?.status ?: "none"
            )
        }
    }

    /**
     * Detaching appBarListener keeps toolbar movement from switching the collapsed styling back
     * while data loads; hideLoading adds it again.
     */
    override fun showLoading() {
        nonMemberBinding.apply {
            RecyclerBinder.applyCollapsedState(root)
            appBarLayout.removeOnOffsetChangedListener(appBarListener)
        }
    }

    /**
     * Seeds the filter toggles from the first resource's meta, but only when no sort filters are
     * set yet, so existing choices are kept. A toggle is on unless its value is exactly "0", and
     * hasExpiry is on unless expiry is empty. If the meta does not parse as BeyondMeta, m is null
     * and all four toggles become true.
     */
    override fun applyFilterMeta(resources: List<Resource>) {
        resources
            .getOrNull(0)
            ?.document
            ?.meta?.let { meta ->
                val m = meta.get(moshi.adapter(BeyondMeta::class.java)) as? BeyondMeta
                sortFilterViewModel.apply {
                    with(sortFilters) {
                        if(this.isEmpty()) {
                            setApplyingMeta(true)
                            isOpenNow.set(m?.filters?.openNow != "0")
                            isNewlyAdded.set(m?.filters?.newlyAdded != "0")
                            isTakeaway.set(m?.filters?.takeaway != "0")
                            hasExpiry.set(m?.filters?.expiry != "")
                        }
                    }
                    // Runs even when seeding was skipped, so the applying flag is cleared after
                    // every call that finds meta.
                    setApplyingMeta(false)
                }
            }
    }

    /**
     * Replaces the whole widget list and asks the controller to rebuild its models from it.
     */
    override fun updateWidgets(resources: List<Resource>) { with(widgetController) {
        widgets.clear()
        widgets.addAll(resources)
        requestModelBuild()
    } }

    /**
     * Replaces all venues. partnerCount is then taken from the first resource's meta: it is set to
     * null when the meta is not a BeyondMeta, and left unchanged when the list is empty or has no
     * meta. Finally the list is returned to the top.
     */
    override fun showVenues(resources: List<Resource>) { with(controller) {
        venues.clear()
        venues.addAll(resources)
        requestModelBuild()
    }

        resources.getOrNull(0)
            ?.document
            ?.meta?.let {
                val meta = it.get(moshi.adapter(BeyondMeta::class.java))
                viewModel.partnerCount.set((meta as? BeyondMeta)?.partnerCount)
            }

        with(nonMemberBinding.venueList) {
            // Posted so the reset runs on a later pass of the view's message queue. stopScroll
            // comes first so a running fling does not carry the list away from position 0.
            post {
                stopScroll()
                layoutManager?.scrollToPosition(0)
            }
        }
    }

    /**
     * Writes the customer onto the shared owner and persists it; a null customer clears the stored
     * one.
     */
    override fun saveCustomer(customer: Customer?) {
        Global.with(activity).owner.also {
            it.customer = customer
            Global.with(activity).saveOwner(it)
        }
    }

    /**
     * Does nothing for a null customer. A customer with a subscription id gets the bundled banner,
     * and any other customer gets the header image loaded from its URL.
     */
    override fun bindBanner(customer: Customer?) {
        customer?.apply {
            if(subscription?.id != null) nonMemberBinding.background.setImageResource(R.drawable.beyond_banner_0919)
            else ImageLoader.loadImage(nonMemberBinding.background, beyondHeader?.imageUrl)
        }
    }

    /**
     * Each call replaces the retry listener, so repeated errors leave a single listener. Retry
     * reloads through sortFilterViewModel without the refresh flag.
     */
    override fun showErrorState() {
        nonMemberBinding.errorState.apply {
            visibility = View.VISIBLE
            findViewById<Button>(R.id.retryButton).setOnClickListener {
                sortFilterViewModel.loadVenues()
            }
        }
    }

    override fun showContent() {
        // If shimmerLayout is not a ShimmerFrameLayout, it is neither stopped nor hidden, but the
        // header below is still shown.
        nonMemberBinding.shimmerLayout.apply {
            (this as? ShimmerFrameLayout)?.apply { stopShimmer().also { _ -> visibility = View.GONE } }
        }
        nonMemberBinding.beyondHeader.visibility = View.VISIBLE
    }

    override fun trackSubscriptionStatus(customer: Customer?) {
        BeyondAnalytics.trackBannerClicked(
            analyticsHelper, customer?.subscription?.plan?.id ?: "none", customer?.subscription?.status ?: "none", "beyond tab"
        )
    }

    /**
     * Reverses showContent and also hides any earlier error state.
     */
    override fun showLoadingState() {
        nonMemberBinding.apply {
            (shimmerLayout as? ShimmerFrameLayout)?.apply {
                visibility = View.VISIBLE
                startShimmer()
            }
            beyondHeader.visibility = View.GONE
            errorState.visibility = View.GONE
        }
    }

    override fun trackResultsLoaded(params: Map<String, String>, resources: List<Resource>) {
        // A missing sort key is sent as the text null, because toString is called on the nullable
        // lookup.
        AnalyticsEvents.trackResultsLoaded(analyticsHelper, "Default", params["sort"].toString(), resources.size.toString(), emptyMap())
    }

    override fun openMap(venues: List<Venue>) {
        Global.with(activity).owner.also { owner ->
            BeyondAnalytics.trackMapOpened(
                analyticsHelper, owner.customer?.subscription?.plan?.id ?: "none", owner.customer?.subscription?.status ?: "none"
            )
        }
        // Passes a copy of the venues as a parcelable list under the key venues; nothing starts
        // while the fragment is detached.
        activity?.apply { startActivity(intentFor<BeyondMapActivity>().putParcelableArrayListExtra("venues", ArrayList(venues))) }
    }

    override fun openPurchaseSummary() {
        activity?.apply {
            val owner = Global.with(activity).owner
            val data = intentFor<PurchaseSummaryActivity>("source" to "beyond tab")
            // The upgrade plan id travels as the intent action, so the action is null when the
            // customer has no upgrade plan.
            data.action = owner.customer?.subscription?.upgradePlan?.id
            startActivity(data)
        }
    }

    override fun openMembershipSummary() {
        val customer = Global.with(activity).owner.customer
        AnalyticsEvents.trackMembershipSummaryOpened(
            analyticsHelper, customer?.subscription?.plan?.title ?: "none", customer?.subscription?.plan?.id ?: "none"
        )
        activity?.startActivity<MembershipSummaryActivity>()
    }

    override fun openRedemptionHistory() {
        activity?.startActivity<RedemptionHistoryActivity>("source" to "beyond tab")
    }

    override fun openMicrosite() {
        BeyondAnalytics.trackLearnMoreClicked(analyticsHelper)
        activity?.apply {
            // The intent carries a custom action plus a fixed page address as its data, alongside
            // the source extra.
            context?.intentFor<SelectPlanWebviewActivity>("source" to "beyond tab")?.apply {
                action = "com.velreria.app.BEYOND_MICROSITE"
                data = Uri.parse("https://www.foodapp.example/beyond-mobile-v3")
            }.also { startActivity(it) }
        }
    }

    override fun openReferralCampaign() {
        BeyondAnalytics.trackReferralClicked(analyticsHelper, "beyond tab")
        activity?.apply {
            val owner = Global.with(this).owner
            // Only the customer's first campaign is considered, and only if its type is referral.
            // Otherwise the click is still tracked but no screen opens.
            owner.customer?.campaigns?.firstOrNull()?.takeIf { it.type == "referral" }?.also { campaign ->
                startActivity(
                    intentFor<BeyondReferralWebviewActivity>("id" to campaign.id, "source" to "beyond tab", "customer" to Global.with(this).owner.customer)
                        .setAction("com.velreria.app.feature.beyond.BEYOND_REFERRAL")
                )
            }
        }
    }

    /**
     * Location is checked again before the filters are reset. Setting the query without submitting
     * still fires the debounced text listener, which rebuilds the list with the cleared text.
     */
    override fun resetFilters() {
        requestLocationPermission()
        sortFilterViewModel.resetFilters()

        nonMemberBinding.apply {
            searchView.setQuery("", false)
        }
    }

    override fun focusSearch() {
        nonMemberBinding.apply {
            searchView.apply {
                // Expanding the search view is required before it can take focus; the app bar then
                // collapses with animation.
                isIconified = false
                requestFocusFromTouch()
            }
            appBarLayout.setExpanded(false, true)
        }
        BeyondAnalytics.trackSearchFocused(analyticsHelper, "500 Partners", "Beyond Page")
    }

    /**
     * Opens the neighbourhood picker and uses only its first result. If the user backs out, the
     * previous selection is emitted again, or nothing when it was null or empty. On RESULT_OK the
     * returned list is emitted, or nothing when it is missing or empty. For example, cancelling
     * with [A, B] selected emits [A, B], while confirming an empty pick emits nothing.
     */
    override fun selectNeighbourhoods(selected: List<Neighbourhood>?): Maybe<List<Neighbourhood>> = RxActivityResult.on(this).startIntent(requireActivity().intentFor<SelectNeighbourhoodActivity>("neighbourhoods" to selected)).firstElement().flatMap { if(it.resultCode() != Activity.RESULT_OK) {
        if(selected.isNullOrEmpty()) Maybe.empty()
        else Maybe.just(selected)
    } else {
        val data = it.data().getParcelableArrayListExtra<Neighbourhood>("neighbourhoods")
        if(data.isNullOrEmpty()) Maybe.empty()
        else Maybe.just(data)
    } }

    /**
     * Applies the same result mapping as selectNeighbourhoods, but to categories.
     */
    override fun selectCategories(selected: List<Category>?): Maybe<List<Category>> = RxActivityResult.on(this).startIntent(requireActivity().intentFor<SelectCategoryActivity>("categories" to selected)).firstElement().flatMap { if(it.resultCode() != Activity.RESULT_OK) {
        if(selected.isNullOrEmpty()) Maybe.empty()
        else Maybe.just(selected)
    } else {
        val data = it.data().getParcelableArrayListExtra<Category>("categories")
        if(data.isNullOrEmpty()) Maybe.empty()
        else Maybe.just(data)
    } }

    override fun showFilterSheet() {
        nonMemberBinding.bottomSheet.apply {
            (activity as? MainTabActivity)?.apply {
                val bottomBar = findViewById<BottomBar>(R.id.bottomBar)
                bottomBar.shySettings.hideBar()
            }
            showWithSheetView(bottomSheetFilterBinding.root)
        }
        BeyondAnalytics.trackFilterOpened(analyticsHelper)
    }

    override fun hideLoading() {
        nonMemberBinding.apply {
            RecyclerBinder.applyExpandedState(root)
            appBarLayout.addOnOffsetChangedListener(appBarListener)
        }
    }

    override fun dismiss()  {
        // Closes whichever sheet is showing, since the sort menu and the filters share
        // bottomSheet.
        nonMemberBinding.bottomSheet.dismissSheet()
    }

    override fun applySortFilters(params: Map<String, String>, initialQuery: Boolean, focusSearch: Boolean) {
        // An initial query goes to loadInitial, which is not given focusSearch; later queries pass
        // focusSearch through to load.
        if(initialQuery) {
            viewModel.loadInitial(params)
        } else {
            viewModel.load(params, focusSearch)
        }
    }

    /**
     * Does not fetch. It sets the current search text on the controller, rebuilds the list,
     * scrolls to the top and logs the query. It runs on every debounced text change.
     */
    override fun reloadVenues() {
        controller.query = searchQuery
        controller.requestModelBuild()
        with(nonMemberBinding.venueList) {
            post {
                stopScroll()
                layoutManager?.scrollToPosition(0)
            }
        }
        BeyondAnalytics.trackSearch(analyticsHelper, "Beyond Page", searchQuery)
    }

    override fun hideRefreshing() {
        nonMemberBinding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onRefresh() {
        nonMemberBinding.swipeRefreshLayout.apply {
            isRefreshing = true
            // Resets the controller's impressions before forcing a reload.
            if(isRefreshing) controller.resetImpressions()
            reloadVenuesForced()
        }
    }

    override fun reloadVenuesForced() {
        // Bypasses the non-empty check in loadVenues and marks the load as a refresh.
        sortFilterViewModel.loadVenues(isRefresh = true)
    }

    override fun onItemClicked(venue: VenueItem2) {
        // The venue opens only while the fragment is attached, but the click is tracked either
        // way.
        activity?.let { RecyclerBinder.openVenue(it, venue.id, "beyond tab") }
        VenueAnalytics.trackVenueClicked(analyticsHelper, "beyond tab", venue, "inline")
    }

    companion object {
        /**
         * Attaches an empty arguments bundle.
         */
        fun newInstance() = BeyondFragment().apply { arguments = Bundle() }
    }

    /**
     * Order matters here. container must be stored before nonMemberBinding is first read. The
     * customer is pushed to the view model before the view model is bound, and location permission
     * is requested only after the views and listeners are set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.container = container
        lifecycle.addObserver(this@BeyondFragment)
        nonMemberBinding.apply {
            this@BeyondFragment.viewModel.updateCustomer(Global.with(this@BeyondFragment.activity).owner.customer)
            setViewModel(this@BeyondFragment.viewModel)
            setSortFilterViewModel(this@BeyondFragment.sortFilterViewModel)
            venueList.apply {
                setController(this@BeyondFragment.controller)
                addOnScrollListener(bottomBarScrollListener)
            }
            widgetList.apply { setController(this@BeyondFragment.widgetController) }
            swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light
            )
            swipeRefreshLayout.setOnRefreshListener(this@BeyondFragment)
            toolbar.apply {
                inflateMenu(R.menu.beyond_menu)
                // Only the help item is handled; other items return false so they stay unhandled.
                setOnMenuItemClickListener {
                    when(it.itemId) {
                        R.id.help -> {
                            Global.with(this@BeyondFragment.activity).owner.also { owner ->
                                BeyondAnalytics.trackHelpClicked(
                                    analyticsHelper, "beyond tab", owner.customer?.subscription?.plan?.id ?: "none", owner.customer?.subscription?.status ?: "none"
                                )
                            }
                            this@BeyondFragment.activity?.apply { openUrl(this, "https://www.foodapp.example/beyond/help") }
                            true
                        }
                        else -> false
                    }
                }
            }
            searchView.apply {
                findViewById<TextView>(R.id.search_src_text).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                    setHintTextColor(ContextCompat.getColor(context, R.color.shade_gray))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                findViewById<ImageView>(R.id.search_close_btn).apply {
                    setColorFilter(ContextCompat.getColor(context, R.color.gray_material_icon))
                }
            }
            // Each query change, including those made through setQuery, is debounced by 100 ms and
            // delivered on the UI thread. For example, typing three letters less than 100 ms apart
            // gives a single reloadVenues with the full text. The current query is also emitted on
            // subscribe, so the list is rebuilt once shortly after the view is created.
            RxSearchView.queryTextChangeEvents(searchView)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@BeyondFragment, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(object: DisposableObserver<SearchViewQueryTextEvent>() {
                    override fun onNext(event: SearchViewQueryTextEvent) {
                        searchQuery = event.queryText().toString()
                        reloadVenues()
                    }
                    override fun onError(e: Throwable) = Timber.e(e)
                    override fun onComplete() { }
                })
        }
        // Location permission is resolved again each time the view is created, and the result goes
        // to sortFilterViewModel.
        requestLocationPermission()
        return nonMemberBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for window insets to be dispatched again to the new view hierarchy.
        ViewCompat.requestApplyInsets(view)
    }

    override fun onDestroy() {
        // The view model's own teardown runs before the base class destroy.
        viewModel.onDestroy()
        super.onDestroy()
    }
}
