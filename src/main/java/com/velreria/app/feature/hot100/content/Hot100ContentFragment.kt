/*
 * Shows one Hot100 venue list inside a pager, either from a Hot100 passed in through the arguments
 * or by fetching pages from Hot100Api. The factory writes the arguments and onCreate reads them
 * back. onCreateView wires the injected SearchResultController as the list adapter and feeds its
 * load-more page numbers into loadPage. When no Hot100 was passed, ResumeObserver starts the first
 * load on resume. Each successful load appends venues to the controller, rebuilds its models and,
 * when an index is set, publishes a PageTitleEvent carrying the share URL.
 */
package com.velreria.app.feature.hot100.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.Hot100Api
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.PageTitleEvent
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.bindLoading
import com.velreria.app.feature.search.SearchResultController
import com.velreria.app.helpers.Global
import com.velreria.app.models.Hot100
import com.velreria.app.models.Hot100List
import com.velreria.app.models.Hot100SubCategory
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class Hot100ContentFragment : BaseFragment() {
    /**
     * Uses requireView, so reading this throws when there is no view; swipeRefreshLayout below
     * returns null instead.
     */
    private val recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
    private val swipeRefreshLayout: SwipeRefreshLayout? get() = view?.findViewById(R.id.swipeRefreshLayout)

    lateinit var category: String

    private var subCategory: Hot100SubCategory? = null

    var hot100: Hot100? = null
        private set

    var index: Int? = null
        private set

    /**
     * Resolved on first read; throws if Global's owner is null at that moment.
     */
    val contextId: Long by lazy { Global.with(context).owner!!.id }

    @Inject
    lateinit var searchResultController: SearchResultController

    @Inject
    lateinit var hot100Api: Hot100Api

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var eventSubject: PublishSubject<FoodEvent>

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing category falls back to an empty string, which loadPage treats as the non-cafe
        // case.
        category = arguments?.getString("category") ?: ""
        hot100 = arguments?.getParcelable("hot100")
        subCategory = arguments?.getParcelable("subcategory")
        // Null only when arguments is null; otherwise a missing key yields Bundle's default of 0.
        index = arguments?.getInt("index")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_hot100_content, container, false)
        searchResultController.appendIndexToTitle = true
        // Each emitted Int goes straight to loadPage as the page value. The subscription is
        // disposed at the view lifecycle's ON_DESTROY, so a recreated view subscribes again.
        searchResultController.onLoadMore().`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))).subscribe(object : DisposableObserver<Int>() {
            override fun onNext(t: Int) {
                loadPage(t)
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.apply {
            adapter = searchResultController.adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            isEnabled = false
            setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light)
        }
        // Preloaded data fills the list directly (once: a recreated view finds it held), and
        // ResumeObserver then skips fetching.
        hot100?.run {
            searchResultController.venues.apply {
                if (isEmpty()) addAll(venues)
            }
            searchResultController.requestModelBuild()

            if (userVisibleHint) {
                AnalyticsEvents.trackHot100Page(analyticsHelper, contextId, category, subCategory?.name)
            }
        }

        viewLifecycleOwner.lifecycle.addObserver(ResumeObserver(this, view))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter that belongs to the injected controller from the RecyclerView of
        // the view being destroyed.
        recyclerView.adapter = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Analytics fire only for fragments that have a subcategory. onCreateView covers the
        // preloaded case when the page is already visible.
        if (isVisibleToUser && subCategory != null) {
            AnalyticsEvents.trackHot100Page(analyticsHelper, contextId, category, subCategory?.name)
        }
    }

    fun loadPage(page: Int) {
        // The second argument is 1 only for page 0 and 0 otherwise. Every other category besides
        // "cafe" uses fetchHot100.
        val single = when (category) {
            "cafe" -> hot100Api.fetchCafeHot100(subCategory?.id, if (page == 0) 1 else 0, 2019, page, 10)
            else -> hot100Api.fetchHot100(subCategory?.id, if (page == 0) 1 else 0, 2019, page, 10)
        }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe {
                    // While the pull-to-refresh spinner is showing, isLoading stays false. For
                    // example, RefreshRunnable sets isRefreshing before calling here, so the first
                    // load shows only the swipe spinner, while a load-more from the list sets
                    // isLoading true and rebuilds the list.
                    searchResultController.isLoading = !(swipeRefreshLayout?.isRefreshing ?: false)
                    if (searchResultController.isLoading) {
                        searchResultController.requestModelBuild()
                    }
                }
                .doFinally {
                    // This runs on success, error and disposal, so both loading indicators are
                    // always cleared.
                    searchResultController.isLoading = false
                    searchResultController.requestModelBuild()
                    swipeRefreshLayout?.isRefreshing = false
                }
                .bindLoading(recyclerView)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        single.subscribe(object : DisposableSingleObserver<Hot100List>() {
                    override fun onError(e: Throwable) {
                        AppLogger.logError(e)
                    }

                    override fun onSuccess(incoming: Hot100List) {

                        searchResultController.isLoading = false
                        // An empty batch marks the end. For example, 0 venues sets noMoreItems to
                        // true, and 10 venues sets it to false.
                        searchResultController.noMoreItems = !incoming.hot100.venues.isNotEmpty()
                        searchResultController.venues.addAll(incoming.hot100.venues)
                        searchResultController.requestModelBuild()


                        index?.let {
                            // Sent after every successful page, not only the first, so listeners
                            // may receive the same index more than once.
                            eventSubject.onNext(PageTitleEvent(it, incoming.shareUrl))

                        }
                    }

                })

    }

    companion object Factory {
        /**
         * A null data argument stores no "hot100" key, which leaves hot100 null after onCreate and
         * makes ResumeObserver fetch.
         */
        fun newInstance(index: Int, category: String, subCategory: Hot100SubCategory?, data: Hot100?): Hot100ContentFragment {
            return Hot100ContentFragment().apply {
                arguments = Bundle().apply {
                    putString("category", category)
                    putParcelable("subcategory", subCategory)
                    data?.run {
                        putParcelable("hot100", data)
                    }
                    putInt("index", index)
                }
            }
        }
    }

    // Starts loading the first page on resume when no preloaded data was passed in.
    class ResumeObserver(val fragment: Hot100ContentFragment, val view: View) : LifecycleObserver {

        /**
         * Shows the refresh spinner and then loads using the current venue count as the page
         * value, which is 0 for an empty list.
         */
        private class RefreshRunnable(private val layout: SwipeRefreshLayout, val observer: ResumeObserver) : Runnable {
            override fun run() {
                // Must be set before loadPage, because doOnSubscribe reads isRefreshing to choose
                // which indicator to show.
                layout.isRefreshing = true
                observer.fragment.apply {
                    loadPage(searchResultController.venues.size)
                }
            }

        }

        /**
         * Runs on every resume of the view lifecycle, so each resume without preloaded data
         * triggers another load.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun populateData() {
            if (fragment.hot100 == null) {
                view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).run {
                    // Posting queues the work on the view's message queue instead of running it
                    // inside the resume callback.
                    post(RefreshRunnable(this, this@ResumeObserver))
                }
            }
        }

    }

}
