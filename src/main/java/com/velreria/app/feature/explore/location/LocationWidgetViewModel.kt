package com.velreria.app.feature.explore.location

import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The location widget's action: ask the main tab for a fresh location (request 111), which then
 * reloads the explore tab for where the user is now.
 */
class LocationWidgetViewModel @Inject constructor(private val requestSubject: PublishSubject<Int>) {

    fun refreshLocation() = requestSubject.onNext(111)
}
