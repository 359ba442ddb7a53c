/*
 * Shows the venues of one collection in a pull-to-refresh list whose rows come from the injected
 * SearchResultController. The host activity supplies the data as a CollectionLoader, captured in
 * onAttach. onRefresh subscribes to the loader, copies the result into the controller and asks it
 * to rebuild. A view-lifecycle observer starts the first load on resume while no playlist is held,
 * and later swipe gestures use the same onRefresh path. Views bound in onCreateView are unbound in
 * onDestroyView.
 */
package com.velreria.app.feature.collections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.velreria.app.R
import com.velreria.app.feature.BaseFragment
import com.velreria.app.feature.search.SearchResultController
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.models.Playlist
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import timber.log.Timber

class CollectionVenuesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerview) internal lateinit var recyclerView: RecyclerView
    @BindView(R.id.swipe_container) internal lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @Inject internal lateinit var searchResultController: SearchResultController
    @Inject internal lateinit var schedulerProvider: SchedulerProvider
    /**
     * Set in onAttach from the host; while it is null, onRefresh does nothing.
     */
    private var collectionLoader: CollectionLoader? = null
    /**
     * Holds the last playlist that loaded successfully; it stays null after a failed load, so each
     * later resume tries again.
     */
    private var playlist: Playlist? = null
    private var unbinder: Unbinder? = null

    interface CollectionLoader {
        fun loadPlaylist(): Single<Playlist>
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host other than CollectionActivity fails fast here, before the cast below.
        if (context !is CollectionActivity) {
            throw RuntimeException("$context must implement CollectionLoader")
        }

        collectionLoader = context as CollectionLoader
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_playlist_venues, container, false)
        unbinder = ButterKnife.bind(this, view)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = searchResultController.adapter
        swipeRefreshLayout.setOnRefreshListener(this)

        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        // Loads the collection on the first resume, showing the refresh indicator meanwhile
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun populateData() {
                if (playlist == null) {
                    // Posting defers the work to the view's message queue, so it runs after the
                    // current resume callback returns.
                    swipeRefreshLayout.post {
                        swipeRefreshLayout.isRefreshing = true
                        onRefresh()
                    }
                }
            }
        })


        return view
    }

    override fun onRefresh() {
        collectionLoader?.loadPlaylist()?.subscribeOn(schedulerProvider.io())
            ?.doOnSubscribe {
                // isLoading is true only when the swipe indicator is not showing; for the first
                // load, populateData has already set isRefreshing, so isLoading is false.
                searchResultController.isLoading = !swipeRefreshLayout.isRefreshing
                searchResultController.requestModelBuild()
            }
            ?.doFinally {
                searchResultController.isLoading = false
                searchResultController.requestModelBuild()
                swipeRefreshLayout.isRefreshing = false
            }
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            ?.subscribe(object : DisposableSingleObserver<Playlist>() {
                override fun onError(throwable: Throwable) {
                    Timber.e(throwable)
                }

                override fun onSuccess(playlist: Playlist) {
                    this@CollectionVenuesFragment.playlist = playlist
                    // New venues replace whatever venues the controller already holds.
                    searchResultController.venues.clear()
                    searchResultController.venues.addAll(playlist.venues)
                    searchResultController.collectionDescription = playlist.description ?: ""
                    searchResultController.requestModelBuild()

                    // onSuccess runs before doFinally, so isRefreshing still tells whether this
                    // result came from a refresh.
                    if (swipeRefreshLayout.isRefreshing) {
                        searchResultController.resetImpressions()
                    }

                    // An empty venue list marks the end of the data.
                    searchResultController.noMoreItems = playlist.venues.isEmpty()
                }
            }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the ButterKnife bindings when the view goes; the bound view fields must not be
        // used until the next onCreateView binds them again.
        unbinder?.unbind()
        unbinder = null
    }

    companion object {
        fun newInstance() = CollectionVenuesFragment()
    }

}
