/*
 * Shows inbox activity streams and promotions through the injected NotificationController, loading
 * streams from the API in pages of twenty. A fetch at offset zero is zipped with the promotions
 * request, and a reset fetch also replaces the cached notifications in the DAO. Later pages are
 * triggered by the controller's onLoadMore emissions. On every resume of the view, the list is
 * filled if empty and the enable-notification prompt is shown or hidden. Visibility changes drive
 * analytics, and trackedKeys makes sure the prompt view is logged once per visible period.
 */
package com.velreria.app.feature.inbox.notification


import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.dao.CachedNotificationDao
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.data.retrofit.PromotionApi
import com.velreria.app.feature.ActivityActions
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.inbox.EnableNotificationViewModel
import com.velreria.app.feature.inbox.NotificationsTabListener
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.Global
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.CachedNotification
import com.velreria.app.models.Promotion
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import timber.log.Timber

class NotificationsFragment : BaseFragment(),
    ExploreView,
    NotificationsTabListener {

    @Inject lateinit var analyticsHelper: AnalyticsHelper
    @Inject lateinit var location: Location
    @Inject lateinit var controller: NotificationController
    @Inject lateinit var activityStreamApi: ActivityStreamApi
    @Inject lateinit var promotionApi: PromotionApi
    @Inject lateinit var cachedNotificationDao: CachedNotificationDao
    /**
     * Lazy because it needs a context; the first access must come after attach, or requireContext
     * throws.
     */
    val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(requireContext()) }
    @Inject lateinit var enableNotificationViewModel: EnableNotificationViewModel
    @Inject lateinit var schedulerProvider: SchedulerProvider
    private var viewedListener: OnNotificationsViewedListener? = null
    /**
     * Keys of views already reported while the fragment stays visible; resetTracking clears them
     * when it is hidden or made invisible.
     */
    private val trackedKeys = LongSparseArray<Boolean>()

    companion object {

        @JvmStatic
        fun newInstance() = NotificationsFragment()
    }

    /**
     * A reset replaces the list, while a non-reset call appends from the current stream count. The
     * path is chosen by offset and not by reset, so a non-reset call on an empty list also reloads
     * promotions.
     */
    private fun fetchNotifications(reset: Boolean) {

        var offsetId = 0
        if (!reset) {
            offsetId = controller.streams.size
        }
        // The first page also reloads the promotions shown above the notifications
        val single = if (offsetId == 0) {
            // The zipper runs only when both requests succeed, so promotions are replaced only
            // then; if either request fails, the whole Single fails and reaches onError, which
            // just logs.
            Single.zip(activityStreamApi.getActivityStreams(offsetId, 20),
                promotionApi.getPromotions(AppHelper.formatLocation(location)),
                BiFunction<List<ActivityStream<Any>>, List<Promotion<Any>>, List<ActivityStream<Any>>> { notifications, promotions ->
                    controller.promotions.clear()
                    controller.promotions.addAll(promotions)
                    notifications
                })
        } else {
            activityStreamApi.getActivityStreams(offsetId, 20)
        }
        // Results are observed on the UI scheduler, because the callbacks below touch views and
        // trigger model builds.
        single.observeOn(schedulerProvider.ui())
            .doOnSubscribe {
                val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                // During a pull-to-refresh the swipe spinner already shows progress, so the
                // loading row is left out; either way, isLoading now blocks paging in
                // onModelBound.
                controller.isLoading = !swipeRefreshLayout.isRefreshing
                if (controller.isLoading)
                    controller.requestModelBuild()
            }
            .doFinally {
                // Runs after either success or error, so the loading row and the spinner are
                // always cleared.
                controller.isLoading = false
                controller.requestModelBuild()
                val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = false
            }
            .autoDisposable(AndroidLifecycleScopeProvider.from(this))
            .subscribeWith(object : DisposableSingleObserver<List<ActivityStream<*>>>() {

                override fun onError(e: Throwable) {
                    Timber.e(e)
                }

                override fun onSuccess(value: List<ActivityStream<*>>) {
                    if (reset) {
                        // Only reset responses are cached, and the table is emptied first, so it
                        // holds exactly the latest first page.
                        cachedNotificationDao.deleteAll()
                        cachedNotificationDao.insertAll(value.map { CachedNotification(it as ActivityStream<Any?>) })
                        controller.streams.clear()
                    }
                    // One timestamp is taken for the whole batch, so every timeAgo label in a page
                    // is measured from the same moment.
                    val currentTime = System.currentTimeMillis()
                    controller.streams.addAll(value.map {
                        it.timeAgo = AppHelper.getTimeAgo(controller.context, it.createdAt.time, currentTime)
                        it
                    })
                    controller.requestModelBuild()
                    // An empty page stops further paging until a later non-empty page clears the
                    // flag.
                    controller.noMoreItems = value.isEmpty()
                    if (userVisibleHint) {
                        viewedListener?.onNotificationsViewed()
                    }
                }
            })
    }

    private fun resetTracking() {
        trackedKeys.clear()
    }

    private fun trackEnableNotificationView() {
        // 10000 is the tracking key of the enable-notification prompt
        if (!notificationManager.areNotificationsEnabled() && !trackedKeys.get(10000L, false)) {
            AnalyticsEvents.trackEnablePromptViewed(analyticsHelper,
                "feed tab - notifications",
                enableNotificationViewModel.title,
                enableNotificationViewModel.message,
                enableNotificationViewModel.positiveButton,
                enableNotificationViewModel.negativeButton,
                "notification",
                "inline")

            trackedKeys.put(10000L, true)
        }
    }

    override fun trackScreenViewed() {
        // Unlike trackEnableNotificationView, this reports on every call, whatever the
        // notification setting or trackedKeys hold.
        AnalyticsEvents.trackEnablePromptScreen(analyticsHelper,
            "feed tab - notifications",
            enableNotificationViewModel.title,
            enableNotificationViewModel.message,
            enableNotificationViewModel.positiveButton,
            enableNotificationViewModel.negativeButton,
            "notification",
            "inline")
    }

    override fun scrollToTop() {
        // Passing -1 checks whether the list can scroll upward, so the scroll runs only when it is
        // not already at the top.
        if (requireView().findViewById<EpoxyRecyclerView>(ViewIds.recyclerView).canScrollVertically(-1)) {
            requireView().findViewById<EpoxyRecyclerView>(ViewIds.recyclerView)
                .smoothScrollToPosition(0)
        }
    }

    override fun performActivityAction() {
        activity?.let { ActivityActions.perform(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the interface is told when notifications are viewed; other
        // hosts get a warning log, and the calls below are skipped.
        if (context is OnNotificationsViewedListener) {
            this.viewedListener = context
        } else {
            Timber.w("Not attached to OnNotificationsViewedListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_notifications, container, false)

        // Captured once per view creation and compared on every resume, to detect that the user
        // enabled notifications in the meantime.
        val wasEnabled = notificationManager.areNotificationsEnabled()
        val global = Global.with(activity)
        // The owner read here is written back when notifications turn out to be enabled on a later
        // resume.
        val owner = global.owner



        rootView.findViewById<EpoxyRecyclerView>(ViewIds.recyclerView)
            .setController(controller)

        val mSwipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
            android.R.color.holo_green_light, android.R.color.holo_orange_light,
            android.R.color.holo_red_light)
        // Pull-to-refresh always performs a reset fetch.
        mSwipeRefreshLayout.setOnRefreshListener { fetchNotifications(true) }

        // The emitted stream count is ignored, because fetchNotifications works out the offset
        // itself. This subscription also ends when the controller detaches and completes its
        // subject, and a new view subscribes again here.
        controller.onLoadMore().autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribeWith(object : DisposableObserver<Int>() {

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

                override fun onNext(position: Int) {
                    fetchNotifications(false)
                }
            })

        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                // Loads only into an empty list that is not already loading. The spinner is set
                // first, so doOnSubscribe sees it refreshing and does not add the loading row.
                if (controller.streams.size == 0 && !controller.isLoading) {
                    rootView.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                        .isRefreshing = true
                    fetchNotifications(true)
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun checkNotificationEnabled() {
                val isEnabled = notificationManager.areNotificationsEnabled()
                // Refreshed on every resume, since the user may have changed the notification
                // setting while away.
                controller.promptEnableNotification = !isEnabled
                controller.enableNotificationViewModel = enableNotificationViewModel
                controller.requestModelBuild()
                if (controller.promptEnableNotification) {
                    val mRecyclerView = requireView().findViewById<EpoxyRecyclerView>(ViewIds.recyclerView)
                    // The scroll to the top is posted to run later instead of inline, after the
                    // model build has been requested, so the prompt row becomes visible.
                    mRecyclerView.post {
                        mRecyclerView.stopScroll()
                        mRecyclerView.layoutManager?.scrollToPosition(0)
                    }
                }
                // Reports only when notifications are now on, the fragment is visible, and the
                // setting differs from view creation. wasEnabled is not updated here, so later
                // visible resumes of the same view report again.
                if (isEnabled && userVisibleHint && wasEnabled != isEnabled) {
                    Global.with(activity).saveOwner(owner)
                    AnalyticsEvents.trackEnablePromptResult(analyticsHelper,
                        "feed tab - notifications",
                        enableNotificationViewModel.title,
                        enableNotificationViewModel.message,
                        enableNotificationViewModel.positiveButton,
                        enableNotificationViewModel.negativeButton,
                        "notification",
                        "inline",
                        "enabled")
                }
            }
        })

        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        this.viewedListener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding clears tracking, so the prompt view can be logged again the next time the
            // fragment is shown.
            resetTracking()
        } else if (!hidden && userVisibleHint) {
            trackEnableNotificationView()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        when {
            // Becoming visible while attached logs the screen, tells the host, and tracks the
            // prompt. Becoming invisible, or a visible hint arriving before attachment, only
            // clears tracking.
            isVisibleToUser && activity != null -> {
                AnalyticsEvents.trackNotificationsViewed(analyticsHelper)
                viewedListener?.onNotificationsViewed()
                trackEnableNotificationView()
            }
            else -> resetTracking()
        }
    }

    /**
     * The controller keeps its lists after the view is gone, so a recreated view skips the initial
     * fetch while streams remain.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity, which is told each time the notifications are seen or a
     * page loads while the fragment is visible.
     */
    interface OnNotificationsViewedListener {

        fun onNotificationsViewed()
    }
}
