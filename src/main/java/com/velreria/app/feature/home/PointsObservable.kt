package com.velreria.app.feature.home

import java.util.Observable

/**
 * The app's one notifier of the owner's points; the home tab reloads when it notifies.
 */
class PointsObservable private constructor() : Observable() {
    companion object {
        private val instance = PointsObservable()

        @JvmStatic
        fun getInstance(): PointsObservable? = instance
    }
}
