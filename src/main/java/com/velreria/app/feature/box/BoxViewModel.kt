package com.velreria.app.feature.box

import androidx.databinding.ObservableField
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.data.RetrofitException
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.Box
import com.velreria.app.models.Food
import com.velreria.app.models.Venue
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Loads a box (guide) for its screen: the box itself, its foods page by page and the venues they
 * were posted at; the header's share, edit, owner and the map menu go back to the screen.
 */
class BoxViewModel(private val view: BoxView, private val boxApi: BoxApi, private val schedulers: SchedulerProvider,
                   private val analyticsHelper: AnalyticsHelper) {

    /** Where the screen was opened from, as the analytics name it. */
    val source = ObservableField<String>()
    private var box: Box? = null
    private var venues = listOf<Venue>()
    private val disposables = CompositeDisposable()

    fun setBox(box: Box?) {
        this.box = box
    }

    fun box(): Box? = box

    fun setIncomingSource(incomingSource: String?) = source.set(incomingSource)

    /**
     * Loads the box, its first page of foods and its venues, which also fill the related venues
     * of the box's first category.
     */
    fun loadVenues(featured: Boolean) {
        val id = box?.id ?: return
        disposables.add(boxApi.getBox(id).subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                .subscribe({
                    box = it
                    view.onBoxLoaded(it)
                }, ::onError))
        loadFoods(false, 0, featured)
        disposables.add(boxApi.getBoxVenues(id).subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                .subscribe({
                    venues = it
                    view.onVenuesLoaded(it)
                    view.showRelatedVenues(it, box?.categories?.firstOrNull())
                }, ::onError))
    }

    fun loadFoods(refresh: Boolean, offset: Int, featured: Boolean) {
        val id = box?.id ?: return
        if (!refresh) view.showLoading()
        disposables.add(boxApi.getBoxFoods(id, offset, PAGE_SIZE, if (featured) 1 else 0)
                .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                .doFinally { view.hideRefreshing() }
                .subscribe({ view.showFoods(it) }, ::onError))
    }

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = disposables.clear()

    fun onMapClicked() {
        box?.let { view.openMap(venues, it) }
    }

    fun onShareClicked() {
        box?.let { view.shareBox(it) }
    }

    fun onEditClicked() {
        box?.let { view.editBox(it) }
    }

    fun onOwnerClicked() {
        box?.user?.let { view.openUserProfile(it) }
    }

    /** A food of the box came into view; [count] is how many are on record. */
    fun trackImpression(key: Long, food: Food, count: Int) =
            AnalyticsEvents.trackFoodImpression(analyticsHelper, food.id, box?.id ?: key, source.get(), count)

    private fun onError(e: Throwable) {
        Timber.e(e)
        if ((e as? RetrofitException)?.getResponse()?.code() == 401) view.showLoginRequired()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
