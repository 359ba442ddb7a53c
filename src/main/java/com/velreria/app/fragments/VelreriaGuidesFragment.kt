/*
 * Lists the boxes of one category in a two-column grid with pull-to-refresh and a paging footer.
 * The category, and whether to show the toolbar, come from arguments set by the companion
 * factories and read in onCreate, where the adapter is also created so it outlives each view.
 * onCreateView injects dependencies, builds the grid and attaches a PaginationHelper whose loading
 * view the adapter shows; an ON_RESUME hook then triggers the first fetch. Every fetch goes
 * through refreshBoxes, reached from the swipe gesture, the footer listener, the resume hook and
 * the ExploreView reload. onStart and onStop start and stop analytics tracking of the adapter's
 * items.
 */
package com.velreria.app.fragments

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.adapters.recycler.BoxGridAdapter
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter
import com.velreria.app.analytics.Analytics
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.category.CategoryRemoteSource
import com.velreria.app.fragments.base.BaseFragment
import com.velreria.app.fragments.explore.ExploreView
import com.velreria.app.helpers.PaginationHelper
import com.velreria.app.models.Box
import com.velreria.app.models.Category
import com.velreria.app.views.LoadingView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject

class VelreriaGuidesFragment : BaseFragment(), BaseRecyclerAdapter.BoxItemListener, SwipeRefreshLayout.OnRefreshListener, ExploreView {

    @BindView(R.id.app_bar)
    lateinit var appBar: Toolbar

    @BindView(R.id.coordinatorLayout)
    lateinit var coordinatorLayout: CoordinatorLayout

    @BindView(R.id.swipe_container)
    lateinit var mSwipeLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    /**
     * Recreated in each onCreateView and detached in onDestroyView; its initial state decides
     * whether a resume loads data.
     */
    lateinit var mLoadingAttacher: PaginationHelper

    /**
     * Created once in onCreate, so its items stay across view recreation and are handed to each
     * new RecyclerView.
     */
    lateinit var mBoxGridAdapter: BoxGridAdapter

    @Inject
    lateinit var categoryRepository: CategoryRemoteSource

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    lateinit var category: Category

    /**
     * Stays false when the argument key is absent, since getBoolean defaults to false.
     */
    private var showAppBar: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A missing category parcel throws; this category's id is what refreshBoxes requests.
            category = getParcelable<Category>("category")
                ?: throw IllegalArgumentException("Must have at least category.id to load".toString())
            showAppBar = getBoolean("show_app_bar")
        }
        mBoxGridAdapter = BoxGridAdapter(activity, true, false, false, true)
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_user, container, false)
        ButterKnife.bind(this, rootView)

        (activity?.applicationContext as VelreriaApplication).appComponent.inject(this)

        // Dependencies are injected just above, before any fetch can use categoryRepository.
        setupSwipeLayout()

        if (showAppBar) {
            appBar.setTitle(R.string.title_activity_guides)
        } else {
            // Without the toolbar, the coordinator no longer pads itself for system window insets.
            coordinatorLayout.fitsSystemWindows = false
            appBar.visibility = View.GONE
        }

        mLoadingAttacher = PaginationHelper()

        recyclerView = rootView.findViewById<View>(R.id.list) as RecyclerView

        val layoutManager = GridLayoutManager(activity, 2)
        // The footer row spans both columns.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (mBoxGridAdapter.getItemViewType(position) == mBoxGridAdapter.footerViewType) {
                    return 2
                }
                return 1
            }

        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager

        mLoadingAttacher.attachTo(recyclerView)
        mBoxGridAdapter.setLoadingView(mLoadingAttacher.loadingView)
        mBoxGridAdapter.setBoxItemListener(this)

        recyclerView.adapter = mBoxGridAdapter

        // Retry calls reload(), which fetches without clearing, so new results are added after the
        // existing items. Load-more refetches the whole list and replaces the current items.
        mLoadingAttacher.setLoadingListener(object : LoadingView.LoadingListener {
            override fun onRetry() {
                reload()
            }

            override fun onLoadMore() {
                refreshBoxes(true)
            }
        })

        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                // isInitial limits this to the first resume after the helper is created, so
                // returning to the screen does not refetch; a recreated view gets a new helper and
                // loads again.
                if (mLoadingAttacher.isInitial()) {
                    refreshBoxes(true)
                }
            }
        })

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the helper from the RecyclerView being torn down; onCreateView makes a fresh
        // one.
        mLoadingAttacher.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for window insets to be dispatched again to the new view hierarchy, after the
        // fitsSystemWindows change in onCreateView.
        ViewCompat.requestApplyInsets(view)
    }

    private fun setupSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(this)
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light)
    }

    /**
     * fromStart clears the adapter before adding results; otherwise they are added after the
     * current items. With 8 boxes shown and 8 returned, true leaves 8 items and false leaves 16.
     * The footer shows loading on subscribe, and doFinally marks it loaded after success, error or
     * disposal; the swipe spinner is stopped on both outcomes.
     */
    private fun refreshBoxes(fromStart: Boolean) {

        categoryRepository.boxes(category.id)
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe { mLoadingAttacher.showLoading() }
            .doFinally { mLoadingAttacher.setLoaded() }
            .`as`(AutoDispose.autoDisposable<List<Box>>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : DisposableSingleObserver<List<Box>>() {
                override fun onSuccess(boxes: List<Box>) {
                    if (fromStart) {
                        mBoxGridAdapter.clear()
                    }
                    mBoxGridAdapter.addItems(boxes)
                    mBoxGridAdapter.notifyDataSetChanged()
                    mSwipeLayout.isRefreshing = false
                }

                override fun onError(throwable: Throwable) {
                    mLoadingAttacher.showError()
                    mSwipeLayout.isRefreshing = false
                }
            })
    }

    override fun onStart() {
        super.onStart()
        mBoxGridAdapter.notifyDataSetChanged()
        // Tracking starts on every start, while onStop skips stopping it when the activity is
        // finishing.
        Analytics.tracker().startTracking(mBoxGridAdapter.trackedItems())
    }

    override fun onStop() {
        super.onStop()
        mSwipeLayout.isRefreshing = false

        val activity = this.activity
        if (activity != null && !activity.isFinishing) {
            Analytics.tracker().stopTracking(mBoxGridAdapter.trackedItems())
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh replaces the whole list with a fresh fetch.
        refreshBoxes(true)
    }

    override fun scrollToTop() {
        // canScrollVertically(-1) is true only when the list is not already at the top, so no
        // scroll starts otherwise.
        if (recyclerView.canScrollVertically(-1)) {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun reload() {
        refreshBoxes(false)
    }

    companion object {

        fun newInstance(category: Category): VelreriaGuidesFragment {
            // Used by hosts that supply their own toolbar; the fragment then hides its app bar.
            return newInstanceWithAppBar(category, false)
        }

        fun newInstanceWithAppBar(category: Category, showAppBar: Boolean): VelreriaGuidesFragment {
            val args = Bundle()
            args.putParcelable("category", category)
            args.putBoolean("show_app_bar", showAppBar)
            val fragment = VelreriaGuidesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
