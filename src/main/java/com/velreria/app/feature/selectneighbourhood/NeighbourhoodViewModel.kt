package com.velreria.app.feature.selectneighbourhood

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.neighbourhood.NeighbourhoodRemoteSource
import com.velreria.app.models.Neighbourhood
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

/**
 * Loads the city's neighbourhoods for the picker and hands each tick of a row to the view.
 * Clearing the selection tells every row, through [selectIndicatorSubject], whether it is ticked.
 */
class NeighbourhoodViewModel(
        private val view: NeighbourhoodView,
        private val neighbourhoodRemoteSource: NeighbourhoodRemoteSource,
        private val schedulerProvider: SchedulerProvider,
        private val selectIndicatorSubject: PublishSubject<Boolean?>
) {

    fun loadNeighbourhoods() {
        view.showLoading()
        neighbourhoodRemoteSource.fetchNeighbourhoods(true)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doFinally { view.hideLoading() }
                .subscribe({ view.showNeighbourhoods(it) }, { Timber.e(it) })
    }

    fun toggleNeighbourhood(neighbourhood: Neighbourhood, selected: Boolean) {
        if (selected) view.onNeighbourhoodSelected(neighbourhood) else view.onNeighbourhoodDeselected(neighbourhood)
    }

    fun onSelectionCleared(cleared: Boolean) {
        selectIndicatorSubject.onNext(!cleared)
    }
}
