/*
 * Shows a paged activity feed through an injected Epoxy controller: the fragment fills the
 * controller's activities and foodPosts lists and asks it to rebuild models. Entries arrive from
 * several sources: the feed API in pages of 10 (a reset page is also written to the cached-feed
 * DAO), the cache on first resume, the local food-post DAO, a shared FoodEvent subject that
 * patches single entries, and a local broadcast that inserts new food at the top. Scroll events
 * drive once-per-item impression analytics, and a prompt is shown while notifications are off.
 * Subscriptions are tied to the view or fragment lifecycle through AutoDispose.
 */
package com.velreria.app.feature.inbox.following

import android.content.Context
import com.velreria.app.feature.bindLoading
import android.graphics.Rect
import android.os.Bundle
import android.util.LongSparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.velreria.app.R
import com.velreria.app.tracking.impression.ImpressionTracker
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.dao.CachedFeedDao
import com.velreria.app.data.dao.FoodPostDao
import com.velreria.app.data.retrofit.ActivityStreamApi
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.FoodDeletedEvent
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.FoodLikedEvent
import com.velreria.app.feature.FoodSavedEvent
import com.velreria.app.feature.FoodUnlikedEvent
import com.velreria.app.feature.CommentAddedEvent
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.ReburpEvent
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.feedNotification
import com.velreria.app.feature.analytics.feedViewed
import com.velreria.app.feature.analytics.foodImpression
import com.velreria.app.feature.analytics.foodViewed
import com.velreria.app.feature.analytics.notificationEnabled
import com.velreria.app.feature.analytics.screenView
import com.velreria.app.feature.inbox.EnableNotificationViewModel
import com.velreria.app.feature.inbox.NotificationsTabListener
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.helpers.Global
import com.velreria.app.models.ActivityStream
import com.velreria.app.models.CachedFeed
import com.velreria.app.models.Food
import com.velreria.app.models.FoodPost
import com.velreria.app.receivers.FoodReceiver
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.google.gson.Gson
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class FeedFragment : BaseFragment(), ExploreView, NotificationsTabListener {
  private val recyclerView: com.airbnb.epoxy.EpoxyRecyclerView get() = requireView().findViewById(R.id.recyclerView)
  private val swipeRefreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeRefreshLayout)

  @Inject lateinit var controller: FeedController
  @Inject lateinit var gson: Gson
  @Inject lateinit var activityStreamAPI: ActivityStreamApi
  @Inject lateinit var cachedFeedDao: CachedFeedDao
  @Inject lateinit var foodPostDao: FoodPostDao
  @Inject lateinit var schedulerProvider: SchedulerProvider
  @Inject lateinit var analyticsHelper: AnalyticsHelper
  /**
   * Shared impression batches keyed by section; observeScrollEvents reads only key 1000L, whose
   * items map an item key to a (view, item) pair.
   */
  @Inject lateinit var venueImpressionItem: LongSparseArray<ImpressionTracker.ImpressionBatch>
  @Inject lateinit var eventSubject: PublishSubject<FoodEvent>

  /**
   * Read by modelBuildListener after the next model build and then reset; set by the food-added
   * broadcast and by the notification check on resume.
   */
  @get:JvmName("isScrollToTop") var scrollToTop = false
  val enableNotificationViewModel by lazy { EnableNotificationViewModel(context, this) }
  @get:JvmName("getNotificationManager") val notificationManager by lazy {
    NotificationManagerCompat.from(requireContext())
  }

  /**
   * Holds only the current feed request, because fetchActivities clears it first, so a newer fetch
   * cancels one still running.
   */
  private val fetchDisposable = CompositeDisposable()
  val foodPostDisposables = CompositeDisposable()
  /**
   * Kept separate so the scroll subscription can be dropped when the fragment is hidden and
   * restarted when it is shown.
   */
  private var scrollDisposable = CompositeDisposable()

  /**
   * Maps section key to item key to seen. It is cleared on resume, refresh and unhide, so items
   * are reported again after each of those.
   */
  var viewedImpressions = LongSparseArray<LongSparseArray<Boolean>>()
    private set

  private var analyticsSent = false
  /**
   * Set when trackScreenView runs before an activity exists; onAttach then sends the screen view
   * once.
   */
  private var analyticsPending = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (analyticsPending) {
      trackScreenView()
      analyticsPending = false
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registered in onCreate and unregistered in onDestroy, so the receiver survives view
    // recreation while the fragment lives.
    activity?.apply {
      LocalBroadcastManager.getInstance(this)
          .registerReceiver(foodReceiver, FoodReceiver.intentFilter())
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_feed, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()

    activity?.apply {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(foodReceiver)
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // While hidden, the feed-viewed guard is reset and scroll tracking stops; on showing again,
    // impressions restart from empty.
    if (hidden) {
      clearTrackedFeedKeys()
      scrollDisposable.clear()
    } else {
      viewedImpressions.clear()
      observeScrollEvents()
      if (userVisibleHint) {
        trackFeedViewed()
      }
    }
  }

  override fun onResume() {
    super.onResume()

    viewedImpressions.clear()

    // The view-lifecycle ON_RESUME observer can also call fetchActivities(true) here; the second
    // call clears the first request, so only one completes.
    if (controller.activities.isEmpty()) {
      fetchActivities(true)
    }
  }

  /**
   * Runs after every model build, so a new item at position 0 is already laid out before the jump.
   */
  private val modelBuildListener = OnModelBuildFinishedListener {
    if (scrollToTop) {
      recyclerView.stopScroll()
      recyclerView.scrollToPosition(0)
      scrollToTop = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    controller.setFilterDuplicates(true)

    // The emitted page number is ignored; fetchActivities(false) takes its offset from the current
    // activities size.
    controller.onLoadMore()
        .`as`(AutoDispose.autoDisposable<Int>(
            AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
        .subscribeWith(object : DisposableObserver<Int>() {

          override fun onNext(page: Int) {
            fetchActivities(false)
          }

          override fun onError(e: Throwable) {}
          override fun onComplete() {}
        })

    controller.addModelBuildListener(modelBuildListener)

    setupSwipeRefresh()

    recyclerView.setController(controller)

    // Captured once at view creation and compared on each resume to detect that the user turned
    // notifications on, for example false here and true on resume.
    val notificationEnabled = notificationManager.areNotificationsEnabled()

    val global = Global.with(activity)
    val owner = global.owner

    eventSubject.observeOn(schedulerProvider.ui())
        .`as`(AutoDispose.autoDisposable<FoodEvent>(
            AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
        .subscribeWith(object : DisposableObserver<FoodEvent>() {
          override fun onComplete() {}

          override fun onNext(t: FoodEvent) {
            if (t is FoodSavedEvent) {
              // Entries match by food id; takeIf turns a miss (-1) into null, so events for food
              // not in the feed are ignored.
              val index = controller.activities.indexOfFirst {
                it.item is Food && (it.item as Food).id == t.food.id
              }.takeIf { it != -1 }

              index?.let {
                val oldStream = controller.activities[it]
                // Keeps the entry's id, type and creation time but carries the event's food
                // object.
                val stream = ActivityStream(oldStream.id, oldStream.type, oldStream.createdAt,
                    t.food)
                controller.activities[it] = stream
                // A 100 ms delay lets several quick changes share one model build.
                controller.requestDelayedModelBuild(100)
              }
            } else if (t is FoodDeletedEvent) {
              val index = controller.activities.indexOfFirst {
                it.item is Food && (it.item as Food).id == t.food.id
              }.takeIf { it != -1 }

              index?.let {
                controller.activities.removeAt(it)
                controller.requestDelayedModelBuild(100)
              }
            } else if (t is FoodLikedEvent) {
              val index = controller.activities.indexOfFirst {
                it.item is Food && (it.item as Food).id == t.food.id
              }.takeIf { it != -1 }

              index?.let {
                // The Gson round trip builds a new ActivityStream, so the like is applied to a
                // fresh object rather than the one held by existing models.
                val json = gson.toJson(controller.activities[it])
                val stream = gson.fromJson(json, ActivityStream::class.java)

                (stream.item as? Food)?.apply {
                  addLike(t.like)
                  isLiked = true
                }

                controller.activities[it] = stream
                controller.requestDelayedModelBuild(100)
              }
            } else if (t is FoodUnlikedEvent) {
              val index = controller.activities.indexOfFirst {
                it.item is Food && (it.item as Food).id == t.food.id
              }.takeIf { it != -1 }

              index?.let {
                val json = gson.toJson(controller.activities[it])
                val stream = gson.fromJson(json, ActivityStream::class.java)

                (stream.item as? Food)?.apply {
                  removeLike(t.like.id)
                  isLiked = false
                }

                controller.activities[it] = stream
                controller.requestDelayedModelBuild(100)
              }
            } else if (t is CommentAddedEvent) {
              val index = controller.activities.indexOfFirst {
                it.item is Food && (it.item as Food).id == t.foodId
              }.takeIf { it != -1 }

              index?.let {
                val json = gson.toJson(controller.activities[it])
                val stream = gson.fromJson(json, ActivityStream::class.java)

                (stream.item as? Food)?.apply {
                  addComment(t.comment)
                }

                controller.activities[it] = stream
                controller.requestDelayedModelBuild(100)
              }
            } else if (t is ReburpEvent) {
              val index = controller.activities.indexOfFirst {
                it.item is Food && (it.item as Food).id == t.foodId
              }.takeIf { it != -1 }

              index?.let {
                val json = gson.toJson(controller.activities[it])
                val stream = gson.fromJson(json, ActivityStream::class.java)

                (stream.item as? Food)?.apply {
                  addReburp()
                }

                controller.activities[it] = stream
                controller.requestDelayedModelBuild(100)
              }
            }
          }

          override fun onError(e: Throwable) {
            Timber.e(e)
          }
        })

    // Attached to the view lifecycle, so both methods run on every resume of the current view.
    viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      fun checkNotificationEnabled() {
        val isNotificationEnabled = notificationManager.areNotificationsEnabled()
        // The prompt shows while notifications are disabled, and scrollToTop follows it so the
        // next build jumps to position 0.
        controller.promptEnableNotification = !isNotificationEnabled
        controller.enableNotificationViewModel = enableNotificationViewModel
        controller.requestDelayedModelBuild(100)

        scrollToTop = controller.promptEnableNotification

        if (isNotificationEnabled && userVisibleHint) {
          // Only counts a change from disabled at view creation to enabled now, and only while the
          // page is visible to the user.
          if (notificationEnabled != isNotificationEnabled) {
            Global.with(activity).saveOwner(owner)
            analyticsHelper.notificationEnabled("feed tab - following",
                enableNotificationViewModel.title,
                enableNotificationViewModel.message, enableNotificationViewModel.positiveLabel,
                enableNotificationViewModel.negativeLabel, "notification", "inline", "enabled")
          }
        }
      }

      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      fun populateData() {
        observeScrollEvents()
        loadFoodPosts()

        // The cache is loaded synchronously to show something during the request; the reset fetch
        // then replaces it.
        if (controller.activities.isEmpty()) {
          loadCachedFeed()
          fetchActivities(true)
        }
      }
    })

    trackFeedViewed()
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Becoming visible sends analytics only once an activity exists; any other change resets the
    // feed-viewed guard.
    if (isVisibleToUser && activity != null) {
      analyticsHelper.screenView()
      trackFeedViewed()
    } else {
      clearTrackedFeedKeys()
    }
  }

  private fun trackScreenView() {
    if (activity != null) {
      analyticsHelper.screenView()
      analyticsSent = true
    } else {
      analyticsPending = true
    }
  }

  private fun trackFeedViewed() {
    // Key 9000L allows one feedViewed event per visible period while notifications are off;
    // clearTrackedFeedKeys re-arms it.
    if (!notificationManager.areNotificationsEnabled() && !trackedFeedKeys.get(9000L, false)) {
      with(enableNotificationViewModel) {
        analyticsHelper.feedViewed("feed tab - following", title, message, positiveLabel,
            negativeLabel, "notification", "inline")
        trackedFeedKeys.put(9000L, true)
      }
    }
  }

  private val trackedFeedKeys = LongSparseArray<Boolean>()

  private fun clearTrackedFeedKeys() {
    trackedFeedKeys.clear()
  }

  private fun loadCachedFeed() {
    // Reads the whole cache on the calling thread and replaces the activities list with its
    // streams.
    val feeds = cachedFeedDao.all()
        .map { it.stream }

    controller.activities.apply {
      clear()
      addAll(feeds as Collection<ActivityStream<*>>)
    }
  }

  private fun loadFoodPosts() {
    // Each emission of the food-post list replaces controller.foodPosts wholesale, even when it is
    // empty.
    foodPostDao.getItemsFlow()
        .observeOn(schedulerProvider.ui())
        .`as`(AutoDispose.autoDisposable<List<FoodPost>>(AndroidLifecycleScopeProvider.from(this)))
        .subscribe(object : DisposableSubscriber<List<FoodPost>>() {
          override fun onComplete() {}

          override fun onNext(t: List<FoodPost>) {
            // Every non-empty emission cancels the previous pending batch, then re-inserts, after
            // a 1 s delay, only the posts FoodPostFilter passes. For example, three posts with one
            // at status 2 give one insert.
            if (t.isNotEmpty()) {
              foodPostDisposables.clear()
              foodPostDisposables.add(
                  Observable.fromIterable(t)
                      .filter(FoodPostFilter.getInstance())
                      .delay(1, TimeUnit.SECONDS, schedulerProvider.io())
                      .observeOn(schedulerProvider.ui())
                      .`as`(AutoDispose.autoDisposable<FoodPost>(
                          AndroidLifecycleScopeProvider.from(this@FeedFragment)))
                      .subscribeWith(object : DisposableObserver<FoodPost>() {
                        override fun onNext(t: FoodPost) {
                          foodPostDao.insert(t)
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                          Timber.e(e)
                        }
                      })
              )
            }

            controller.apply {
              foodPosts.clear()
              foodPosts.addAll(t)
              requestDelayedModelBuild(100)
            }
          }

          override fun onError(t: Throwable) {
            Timber.e(t)
          }
        })
  }

  fun fetchActivities(reset: Boolean) {
    fetchDisposable.clear()

    // A reset starts at 0; otherwise the offset is the loaded count, so 20 loaded entries request
    // feed(20, 10).
    var from = 0
    if (!reset) {
      from = controller.activities.size
    }
    activityStreamAPI.feed(from, 10)
        .observeOn(schedulerProvider.ui())
        .map { streams ->
          if (reset) {
            val feeds = streams.map { CachedFeed(it) }
            cachedFeedDao.clear()
            cachedFeedDao.insertAll(feeds)
          }

          streams
        }
        .doOnSubscribe {
          controller.apply {
            // The in-list loading indicator shows only when the swipe indicator is not already
            // spinning.
            isLoading = !swipeRefreshLayout.isRefreshing
            if (isLoading) requestDelayedModelBuild(100)
          }
        }
        .doFinally {
          // Runs on success, error or disposal, so both loading indicators always end.
          controller.apply {
            isLoading = false
            requestDelayedModelBuild(100)
          }
          swipeRefreshLayout.isRefreshing = false
        }
        .observeOn(schedulerProvider.ui())
        .let { activityStream ->
          activityStream.bindLoading(activity!!.findViewById<View>(R.id.container_fragment)
          )
        }
        .`as`(AutoDispose.autoDisposable<List<ActivityStream<Any>>>(
            AndroidLifecycleScopeProvider.from(this)))
        .subscribeWith(object : DisposableSingleObserver<List<ActivityStream<Any>>>() {
          override fun onSuccess(streams: List<ActivityStream<Any>>) {
            controller.apply {
              // A reset replaces the list; otherwise the page is appended. An empty page sets
              // noMoreItems.
              if (reset) {
                activities.clear()
              }
              noMoreItems = streams.isEmpty()
              activities.addAll(streams)
            }
          }

          override fun onError(throwable: Throwable) {
            // Errors are only logged; the list and noMoreItems stay as they were.
            Timber.e(throwable)
          }
        })
        .also { fetchDisposable.add(it) }
  }

  private fun setupSwipeRefresh() {
    val tv = TypedValue()
    val actionBarHeight: Int
    if (activity != null && activity?.theme != null &&
        activity?.theme?.resolveAttribute(R.attr.actionBarSize, tv, true) == true) {
      // The indicator stops at twice the theme's action bar height, or at 256 px when the
      // attribute can't be resolved.
      actionBarHeight = 2 * TypedValue.complexToDimensionPixelSize(tv.data,
          resources.displayMetrics)
    } else {
      actionBarHeight = 256 //Default to 256 if not
    }

    swipeRefreshLayout.setProgressViewEndTarget(true, actionBarHeight)
    // A pull re-fetches from offset 0 and lets every item report impressions again.
    swipeRefreshLayout.setOnRefreshListener {
      fetchActivities(true)
      viewedImpressions.clear()
    }

    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light)
  }

  fun observeScrollEvents() {
    // Dropping the old subscription first keeps repeated calls from unhide and resume from
    // stacking listeners.
    scrollDisposable.clear()

    RxRecyclerView.scrollEvents(recyclerView)
        .observeOn(schedulerProvider.ui())
        .`as`(AutoDispose.autoDisposable<RecyclerViewScrollEvent>(
            AndroidLifecycleScopeProvider.from(this)))
        .subscribeWith(object : DisposableObserver<RecyclerViewScrollEvent>() {

          override fun onComplete() {}

          override fun onError(e: Throwable) {
            Timber.e(e)
          }

          override fun onNext(t: RecyclerViewScrollEvent) {
            val batch = venueImpressionItem.get(1000L)

            // The default array is new and unstored, so the put at the end is what keeps it; with
            // no batch the method returns before that put.
            val sectionImpressions = viewedImpressions.get(1000L,
                LongSparseArray())
            batch ?: return

            for (i in 0 until batch.items.size()) {
              val (view, item) = batch.items.valueAt(i)
              // An item is reported once per item key until viewedImpressions is cleared, and only
              // while some part of its view is on screen.
              if (!sectionImpressions.get(batch.items.keyAt(i), false) &&
                  view.getGlobalVisibleRect(Rect())) {

                sectionImpressions.put(batch.items.keyAt(i), true)

                (item as Food).let {
                  analyticsHelper.foodViewed(batch.items.keyAt(i), it, "feed tab - following",
                      "Home Page")
                  // The impression event carries the batch size, which is the count of tracked
                  // items, not only the ones now visible.
                  analyticsHelper.foodImpression(
                      it, "feed tab - following", batch.items.size()
                  )
                }
              }
            }

            viewedImpressions.put(1000L, sectionImpressions)
          }
        })
        .also { scrollDisposable.add(it) }
  }

  override fun onFeedClosed() {
    with(enableNotificationViewModel) {
      analyticsHelper.feedNotification("feed tab - following", title, message, positiveLabel,
          negativeLabel, "notification", "inline")
    }
  }

  private val foodReceiver = object : FoodReceiver() {
    override fun onFoodFailed() {}

    override fun onFoodAdded(food: Food) {
      // The new entry takes the current time as its id and type 1, then goes to the top with a
      // scroll to position 0 after the build.
      val activity = ActivityStream<Any>(System.currentTimeMillis(), 1, food.createdAt, food)

      controller.activities.add(0, activity)
      controller.requestDelayedModelBuild(100)
      scrollToTop = true
    }
  }

  /**
   * Despite its name this is a smooth scroller; -1 is SNAP_TO_START, so the target row ends
   * aligned with the top.
   */
  val layoutManager by lazy {
    object : LinearSmoothScroller(activity) {
      override fun getVerticalSnapPreference() = -1
    }
  }

  override fun scrollToTop() {
    // The scroller is reused, so each call resets the target to position 0 before starting.
    layoutManager.targetPosition = 0
    recyclerView.layoutManager?.startSmoothScroll(layoutManager)
  }

  override fun onPageSelected() {
    activity?.let { RecyclerBinder.setupActivity(it) }
  }

  companion object {

    @JvmStatic
    fun newInstance() = FeedFragment()
  }

  override fun onDestroyView() {
    // Removed before the view goes, because the listener reaches recyclerView through requireView.
    controller.removeModelBuildListener(modelBuildListener)
    super.onDestroyView()
  }
}
