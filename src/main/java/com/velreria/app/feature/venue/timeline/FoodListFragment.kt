/*
 * Shows a paged, pull-to-refresh list of foods and reports which rows the user has actually seen.
 * Pages come from a FoodPageLoader, either handed in by a factory method or taken from the host in
 * onAttach. loadFoods asks it for ten items at an offset, fills foodAdapter with the result, and
 * lets PaginationHelper decide whether more pages remain. The first page is requested on resume
 * while the paginator is still in its initial state, and again on pull-to-refresh, retry or a new
 * sort; later pages come from the load-more callbacks. Impression reporting runs from onStart to
 * onStop through a scroll listener that reads the shared foodImpressionItems batches.
 */
package com.velreria.app.feature.venue.timeline


import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.LongSparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.velreria.app.R
import javax.inject.Inject
import com.velreria.app.adapters.recycler.FoodListAdapter
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.tracking.impression.ImpressionTracker
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.feature.RecyclerBinder
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.PaginationHelper
import com.velreria.app.models.Food
import com.velreria.app.models.PopularDish
import com.velreria.app.models.Venue
import com.velreria.app.views.FirstLoadSwipeRefreshLayout
import com.velreria.app.views.LoadingView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject

import java.util.Locale

class FoodListFragment : BaseFragment(), BaseRecyclerAdapter.BoxItemListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv)
    lateinit var mList: RecyclerView

    @BindView(R.id.swipeLayout)
    lateinit var mSwipeLayout: FirstLoadSwipeRefreshLayout

    @Inject lateinit var analyticsHelper: AnalyticsHelper

    @Inject lateinit var schedulerProvider: SchedulerProvider

    /**
     * Batches of on-screen rows keyed by impression slot; the same instance is handed to the
     * adapter, and the scroll listener reads slot 5000 from it.
     */
    @Inject lateinit var foodImpressionItems: LongSparseArray<ImpressionTracker.ImpressionBatch>

    @Inject lateinit var eventSubject: PublishSubject<FoodEvent>

    /**
     * Built on first access in onCreateView, after the arguments are set. Header types 1 and 2
     * pass 1 as the second constructor argument and every other type passes 0. The paginator's
     * loading view is shared with the adapter.
     */
    private val foodAdapter: FoodListAdapter by lazy {
        val hasSort = headerType == 1 || headerType == 2
        FoodListAdapter(activity, if (hasSort) 1 else 0, paginator.loadingView, headerEnabled, headerType, popularDish, analyticsSource, foodImpressionItems).apply {
            setLoadMoreListener(this@FoodListFragment)
        }
    }

    private var loader: FoodPageLoader? = null

    /**
     * A loader set by a factory method stays in place unless the host itself implements
     * FoodPageLoader, in which case the host replaces it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A list restored with its recreated host takes the host back as its loader.
        if (context is FoodPageLoader) loader = context
    }

    /**
     * Page size 10 matches the limit that loadFoods sends. With "lazy", the paginator starts in
     * EMPTY instead of its default state. "no_pagination" disables further pages, and missing
     * arguments read as false.
     */
    private val paginator: PaginationHelper by lazy {
        val lazy = arguments?.getBoolean("lazy") ?: false
        val noPagination = arguments?.getBoolean("no_pagination") ?: false
        PaginationHelper().apply {
            setPageSize(10)
            setPaginationDisabled(noPagination)
            if (lazy) {
                setState(PaginationHelper.PaginationState.EMPTY)
            }
        }
    }

    private val headerEnabled: Boolean by lazy {
        arguments?.getBoolean("header") ?: false
    }

    private val headerType: Int by lazy {
        arguments?.getInt("header_type") ?: 0
    }

    /**
     * Empty means no sort. Only header type 2 fills it, first from the sort options resource and
     * then from onSortSelected.
     */
    private var sortOrder = ""
    private val popularDish: PopularDish? by lazy {
        arguments?.getParcelable("popular_dish")
    }
    private val analyticsSource: String = ""
    /**
     * Zero means no user id, in which case impressions fall back to the venue id of the row's
     * data.
     */
    private val userId: Long by lazy {
        arguments?.getLong("user_id") ?: 0L
    }

    /**
     * Fires on every resume but starts the first load only while the paginator is still in its
     * initial state, so returning to a list already filled does not fetch it again.
     */
    private val populateObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun populateData() {
            if (paginator.isInitial()) {
                loadFoods(firstPage = true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragments_list_pulltorefresh, container, false)
        ButterKnife.bind(this@FoodListFragment, view)
        setupSwipeLayout()
        // Attached here and detached in onDestroyView, so each recreated view gets its own
        // binding.
        paginator.attachTo(mList)
        paginator.setLoadingListener(object : LoadingView.LoadingListener {
            override fun onRetry() {
                loadFoods(firstPage = true)
            }

            override fun onLoadMore() {
                loadFoods(firstPage = false)
            }
        })
        // the first sort option is the default sort
        if (headerType == 2) {
            resources.getStringArray(R.array.food_sort_options).takeIf { it.isNotEmpty() }?.let {
                // Lowercased with the default locale so it compares equal to the value
                // onSortSelected derives from the same options.
                sortOrder = it[0].lowercase(Locale.getDefault())
            }
        }
        mList.layoutManager = LinearLayoutManager(context)
        mList.adapter = foodAdapter
        RecyclerBinder.bind(this@FoodListFragment, eventSubject, foodAdapter, foodAdapter.allItems)
        lifecycle.addObserver(populateObserver)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        paginator.detach()
    }

    fun reload() {
        loadFoods(firstPage = true)
    }

    override fun onRefresh() = reload()

    override fun onLoadMoreRequested() {
        loadFoods(firstPage = false)
    }

    private fun setupSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(this)
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
    }

    /**
     * Shows the loading state, then asks for up to 10 items. A first page starts at offset 0 and a
     * later page at the adapter's current item count, so with 20 items shown the next request is
     * offset 20, limit 10. With no loader set, the safe calls make no request.
     */
    private fun loadFoods(firstPage: Boolean) {
        paginator.showLoading()
        val offset = if (firstPage) 0 else foodAdapter.itemCount
        // the sort is sent only for header type 2
        val sort = if (headerType == 2) sortOrder else ""
        // Handled on the UI scheduler because both callbacks touch views and the adapter;
        // AutoDispose ends the subscription when the fragment reaches ON_DESTROY.
        loader?.loadPage(sort, offset, 10)?.observeOn(schedulerProvider.ui())?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@FoodListFragment, Lifecycle.Event.ON_DESTROY)))?.subscribeWith(object : DisposableSingleObserver<List<Food>>() {
            override fun onError(throwable: Throwable) {
                ErrorHandler.showError(this@FoodListFragment, throwable)
                paginator.showError()
                mSwipeLayout.isRefreshing = false
            }

            override fun onSuccess(foods: List<Food>) {
                // A first page replaces what is shown, so a refresh or sort change does not append
                // to the old list.
                if (firstPage) {
                    foodAdapter.clear()
                }
                foodAdapter.addItems(foods)
                // The paginator derives its state from the page size and the new total; only MORE
                // tells the adapter there is more to load.
                val state = paginator.onItemsLoaded(foods.size, foodAdapter.itemCount)
                foodAdapter.setHasMore(state == PaginationHelper.PaginationState.MORE)
                foodAdapter.notifyDataSetChanged()
                mSwipeLayout.isRefreshing = false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        mList.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onStop() {
        super.onStop()
        mSwipeLayout.isRefreshing = false
        mList.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        // Clearing the seen marks means rows visible after the next onStart are reported again.
        impressionVisibility.clear()
    }

    /**
     * Items already reported as seen, keyed by impression slot and then by item key.
     */
    private val impressionVisibility = LongSparseArray<LongSparseArray<Boolean>>()

    /**
     * Runs on each scroll change of the view tree while the fragment is started. A row in the
     * slot-5000 batch is marked and reported only when it is not yet marked and some part of its
     * view is on screen; the batch size goes with it as the count. For a batch of three with two
     * rows visible, the first scroll reports two events with count 3, and a later scroll that
     * reveals the third reports only that row.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        // impressions of this list are kept under slot 5000
        val currentScrollType = 5000L
        val items = foodImpressionItems[currentScrollType]
        val rect = Rect()
        // Fetched, or freshly created, and stored back at the end, so the marks persist across
        // scroll events until onStop clears them.
        val currScroll = impressionVisibility.get(currentScrollType, LongSparseArray())
        if (items == null) {
            return@OnScrollChangedListener
        }
        for (i in 0 until items.items.size()) {
            val impressionData = items.items.valueAt(i)
            val view = impressionData.first
            val dataRef = impressionData.second
            if (!currScroll.get(items.items.keyAt(i), false)
                    && view.getGlobalVisibleRect(rect)) {
                currScroll.put(items.items.keyAt(i), true)
                // The id reported is the fragment's user id when set, otherwise the id of the
                // row's data if it is a Venue, otherwise 0.
                AnalyticsEvents.trackFoodImpression(
                        analyticsHelper,
                        items.items.keyAt(i),
                        if (userId != 0L) userId else (dataRef as? Venue)?.id ?: 0L,
                        analyticsSource,
                        items.items.size()
                )
            }
        }
        impressionVisibility.put(currentScrollType, currScroll)
    }

    /**
     * The chosen option is lowercased like the default sort. Picking the current sort again does
     * nothing; a new one shows the refresh indicator, is tracked, and reloads from the first page.
     */
    fun onSortSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = parent.getAdapter() as ArrayAdapter<*>
        val sortSelected = (adapter.getItem(position) as String).lowercase(Locale.getDefault())

        if (this.sortOrder != sortSelected) {
            this.sortOrder = sortSelected
            mSwipeLayout.isRefreshing = true
            AnalyticsEvents.trackSortChanged(analyticsHelper, sortOrder)
            reload()
        }
    }

    companion object Factory {
        /**
         * The loader is set on the instance rather than in the arguments, so after recreation it
         * comes only from onAttach.
         */
        fun createForPopularDish(pd: PopularDish, loader: FoodPageLoader) = FoodListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("popular_dish", pd)
            }
            this.loader = loader
        }

        fun createForList(noPagination: Boolean, lazy: Boolean, loader: FoodPageLoader) = FoodListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("no_pagination", noPagination)
                putBoolean("lazy", lazy)
            }
            this.loader = loader
        }
    }

    /**
     * Supplies one page of foods: sort is empty except for header type 2, offset is the number of
     * items already shown, and limit is 10 from this fragment.
     */
    interface FoodPageLoader {
        fun loadPage(sort: String, offset: Int, limit: Int): Single<List<Food>>
    }
}
