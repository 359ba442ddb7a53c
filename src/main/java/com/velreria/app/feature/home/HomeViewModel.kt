package com.velreria.app.feature.home

import android.location.Location
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.JsonApiClient
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import moe.banana.jsonapi2.Resource

/**
 * Loads the home tab's widgets and feed: the first page near the device's location (when it is
 * known), then each next page from the absolute URL the previous page links to.
 */
class HomeViewModel(private val view: HomeView, private val client: JsonApiClient, private val schedulers: SchedulerProvider) {

    private val disposables = CompositeDisposable()

    fun loadData() {
        view.setLoadingState(true)
        disposables.add(view.getCurrentLocation().map { it.toQuery() }.defaultIfEmpty("")
                .flatMapSingle { location -> client.homeWidgets(location.ifEmpty { null }, 0, PAGE_SIZE) }
                .load { view.onDataLoaded(it) })
    }

    fun loadMore(next: String) {
        view.setLoadingState(true)
        disposables.add(client.homePage(next).load { view.onMoreDataLoaded(it) })
    }

    private fun Single<List<Resource>>.load(show: (List<Resource>) -> Unit) =
            subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                    .doFinally { view.hideLoading() }
                    .subscribe({
                        view.updatePagingUrl(it)
                        show(it)
                    }, { view.onError(it) })

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = disposables.clear()

    /** "lat,lng"; the placeholder at 0,0 means no location. */
    private fun Location.toQuery() = if (latitude == 0.0 && longitude == 0.0) "" else "$latitude,$longitude"

    companion object {
        const val PAGE_SIZE = 10
    }
}
