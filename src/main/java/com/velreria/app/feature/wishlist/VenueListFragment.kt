/*
 * Shows a vertically scrolling list of venues with pull-to-refresh and paging. Venues are fetched
 * in pages of ten from a VenueSource supplied by the host the fragment is attached to.
 * onCreateView connects the refresh gesture and the controller's load-more stream to fetchVenues,
 * then starts the first reload. fetchVenues writes results into the shared
 * searchResultController.venues list, replacing it on reload and appending otherwise, then asks
 * the controller to rebuild. Wishlist changes arrive through the java.util Observer callback,
 * which removes the given venue from that same list.
 */
package com.velreria.app.feature.wishlist

import javax.inject.Inject

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.bindLoading
import com.velreria.app.feature.search.SearchResultController
import com.velreria.app.feature.search.venue.WishlistRepository
import com.velreria.app.models.Venue
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import com.velreria.app.logging.core.AppLogger
import java.util.Observable
import java.util.Observer

class VenueListFragment : BaseFragment(), Observer {
    /**
     * The host context implements this to serve venues; loadVenues3 takes a starting offset and a
     * page size.
     */
    interface VenueSource {
        fun loadVenues3(offset:Int, limit:Int):Single<List<Venue>>
    }

    companion object Factory {
        fun newInstance():VenueListFragment {
            return VenueListFragment()
        }
    }

    /**
     * Assigned in onCreateView and unregistered in onDestroy, so onDestroy relies on onCreateView
     * having run.
     */
    lateinit var wishlistObserver:Observable

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipe_refresh)
    lateinit var swipeRefreshLayout:SwipeRefreshLayout

    /**
     * Built lazily on first access and then kept for the fragment's lifetime, so the same instance
     * is reused if the view is recreated.
     */
    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Holds at most one in-flight page request, because fetchVenues clears it before adding a new
     * one.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the load-more subscription, which lives only as long as the view.
     */
    private val viewDisposables = CompositeDisposable()

    @Inject lateinit var searchResultController: SearchResultController
    private var reloading = false
    private var venueLoader:VenueSource? = null
    @Inject lateinit var schedulerProvider: SchedulerProvider

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing VenueSource enables loading; otherwise venueLoader stays null
        // and fetchVenues does nothing.
        if (context is VenueSource) {
          venueLoader = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_venue_list, container, false)
        ButterKnife.bind(this, view)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = searchResultController.adapter

        wishlistObserver = WishlistRepository().observable()!!
        wishlistObserver.addObserver(this)

        swipeRefreshLayout.setOnRefreshListener {
            fetchVenues(true)
        }
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light)

        // Each load-more event requests the next page, with its offset taken from the current list
        // size.
        viewDisposables.add(searchResultController.onLoadMore().subscribeWith(object : DisposableObserver<Int>() {
            override fun onNext(t: Int) {
                fetchVenues(false)
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }

        }))
        // Must follow the ButterKnife binding, because reload touches swipeRefreshLayout.
        reload()
        return view

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the observable created in onCreateView so later wishlist changes stop
        // reaching this fragment.
        wishlistObserver.deleteObserver(this)
    }

    override fun onDetach() {
        super.onDetach()
        venueLoader = null

    }

    fun reload() {
        swipeRefreshLayout.isRefreshing = true
        fetchVenues(true)
    }

    override fun update(o: Observable?, arg: Any?) {
        when (o) {
            is WishlistRepository -> {
                // The cast expects every WishlistRepository notification to carry the Venue to
                // drop from the list.
                searchResultController.venues.remove(arg as Venue)
                searchResultController.requestModelBuild()
            }
        }
    }

    fun fetchVenues(reload:Boolean) {
        reloading = reload

        // With 20 venues loaded, a load-more call asks for offset 20 and limit 10; a reload always
        // asks for offset 0.
        val offset = if (reload) {0} else {searchResultController.venues.size}
        venueLoader?.let {
            // Disposes any running request first, so a reload started mid-page drops the older
            // result instead of mixing both into the list.
            disposables.clear()

            disposables.add(it.loadVenues3(offset, 10)
                    .subscribeOn(schedulerProvider.io())
                    .doOnSubscribe {
                            // Shows the controller's own loading indicator only when the swipe
                            // spinner isn't already visible, so one indicator appears at a time.
                            searchResultController.isLoading = !swipeRefreshLayout.isRefreshing
                            searchResultController.requestModelBuild()
                    }
                    .doFinally {
                        // Runs on success, error or disposal, so both indicators are always reset.
                        searchResultController.isLoading = false
                        searchResultController.requestModelBuild()
                        swipeRefreshLayout.isRefreshing = false
                    }
                    .bindLoading(recyclerView)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribeWith(object:DisposableSingleObserver<List<Venue>>() {
                        override fun onSuccess(t: List<Venue>) {
                            if (reload) {
                                searchResultController.venues.clear()
                                searchResultController.venues.addAll(t)
                                searchResultController.requestModelBuild()
                                // Impressions are reset only when the reload ran with the refresh
                                // spinner showing.
                                if (swipeRefreshLayout.isRefreshing) {
                                    searchResultController.resetImpressions()
                                }
                            } else {
                                searchResultController.venues.addAll(t)
                                searchResultController.requestModelBuild()
                            }

                            // An empty page marks the end of the list; a later reload that returns
                            // items clears the flag again.
                            searchResultController.noMoreItems = t.isEmpty()
                        }

                        override fun onError(e: Throwable) {
                            AppLogger.logError(e)
                        }
                    }))
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        // Detaches the kept layout manager from the destroyed RecyclerView so it can be attached
        // to the next one.
        recyclerView.layoutManager = null
    }
}
