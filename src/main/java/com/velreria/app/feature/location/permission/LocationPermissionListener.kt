package com.velreria.app.feature.location.permission

import io.reactivex.Single

/**
 * The screen behind an inline location prompt: it asks for the permission and hears what came of
 * it.
 */
interface LocationPermissionListener {
    /** Asks for the location permission; emits whether it is granted. */
    fun observeLocationPermission(): Single<Boolean>

    fun onLocationPromptClicked() {}

    fun onLocationPermissionChanged(granted: Boolean) {}
}
