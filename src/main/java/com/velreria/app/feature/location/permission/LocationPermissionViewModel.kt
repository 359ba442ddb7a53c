/*
 * Backs the location card's layout. Its getters compute each value from the context on every read,
 * so they reflect the permission and location settings at bind time. With a null context, every
 * text is empty and every status is the negative one. The button first notifies the listener of
 * the click, then requests the permission, then delivers the result on the UI thread.
 */
package com.velreria.app.feature.location.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.Global
import timber.log.Timber

/**
 * The inline card that asks for the location: its texts, the state it reports to analytics, and
 * its button, which asks the screen for the permission and tells it the answer.
 */
class LocationPermissionViewModel(
        val context: Context?,
        val schedulerProvider: SchedulerProvider,
        val scopeProvider: ScopeProvider,
        val listener: LocationPermissionListener,
        val analyticsHelper: AnalyticsHelper
) {
    private val permissionGranted: Boolean
        get() = context?.let {
            // Only the fine location permission counts; coarse alone reads as not granted.
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } ?: false

    private val locationManager: LocationManager?
        get() = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    val permissionStatus: String
        get() = if (permissionGranted) "granted" else "not granted"

    val servicesStatus: String
        get() = if (locationManager?.let { LocationManagerCompat.isLocationEnabled(it) } == true) "enabled" else "disabled"

    /** What the card asks for: the permission first, then the location services. */
    val promptType: String
        get() = if (permissionGranted) "services" else "permission"

    val cityName: String
        get() = context?.let { Global.with(it).city?.name } ?: ""

    private val lastLocation: Location?
        get() = if (permissionGranted) locationManager?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) else null

    val latitude: String
        get() = lastLocation?.latitude?.toString() ?: ""

    val longitude: String
        get() = lastLocation?.longitude?.toString() ?: ""

    val description: String
        get() = context?.getString(R.string.location_prompt_description) ?: ""

    val primaryCtaText: String
        get() = context?.getString(R.string.location_prompt_allow) ?: ""

    val secondaryCtaText: String
        get() = context?.getString(R.string.location_prompt_dismiss) ?: ""

    fun onPromptClicked() {
        listener.onLocationPromptClicked()
        // The request is disposed when scopeProvider's scope ends, so a late answer reaches no
        // finished screen. An error is only logged, and the listener hears nothing.
        listener.observeLocationPermission()
                .observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({ granted -> listener.onLocationPermissionChanged(granted) }, { Timber.e(it) })
    }
}
