package com.velreria.app.feature.applaunch

import android.os.SystemClock

/**
 * When this process last got past the splash's checks, and how often it has.
 */
object AppLaunchTracker {

    var launches: Int = 0
        private set

    var lastLaunchAt: Long = 0L
        private set

    @JvmStatic
    fun track() {
        launches++
        lastLaunchAt = SystemClock.elapsedRealtime()
    }
}
