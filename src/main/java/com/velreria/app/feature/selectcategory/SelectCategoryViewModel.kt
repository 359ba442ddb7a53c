package com.velreria.app.feature.selectcategory

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.category.CategoryRemoteSource
import com.velreria.app.models.Category
import io.reactivex.subjects.Subject
import timber.log.Timber

/**
 * Loads the city's categories for the picker and hands each tick of a row to the view. Clearing
 * the selection tells every row, through [selectIndicatorSubject], whether it is ticked.
 */
class SelectCategoryViewModel(
        private val view: SelectCategoryView,
        private val categoryRemoteSource: CategoryRemoteSource,
        private val schedulerProvider: SchedulerProvider,
        private val selectIndicatorSubject: Subject<Boolean>
) {

    fun fetchCategories() {
        view.showRefreshing()
        categoryRemoteSource.fetchCategories(true)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doFinally { view.hideRefreshing() }
                .subscribe({ view.showCategories(it) }, { Timber.e(it) })
    }

    fun toggleCategory(category: Category, selected: Boolean) {
        if (selected) view.onCategorySelected(category) else view.onCategoryDeselected(category)
    }

    fun clearSelection(cleared: Boolean) {
        selectIndicatorSubject.onNext(!cleared)
    }
}
