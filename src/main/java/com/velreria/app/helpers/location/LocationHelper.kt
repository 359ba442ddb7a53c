package com.velreria.app.helpers.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.velreria.app.helpers.PermissionsHelper
import com.velreria.app.models.PermissionResolution
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The device's location for the screens that sort or search by it: whether the app may use it
 * (the permission, and a location provider switched on) and where the device is.
 */
@Singleton
class LocationHelper @Inject constructor(context: Context, private val permissions: PermissionsHelper) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Asks for the location permission when it isn't granted yet; true once it is.
     */
    fun requestPermission(): Single<Boolean> = permissions.request(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The permission and the location services, as they are now.
     */
    fun checkLocationPermission(): Single<PermissionResolution> = Single.fromCallable {
        PermissionResolution(permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION), isLocationEnabled())
    }

    fun checkLocationEnabled(): Single<Boolean> = Single.fromCallable { isLocationEnabled() }

    /**
     * The newest fix any provider still holds; empty when there is none or no permission.
     */
    @SuppressLint("MissingPermission")
    fun lastKnownLocation(): Maybe<Location> = Maybe.fromCallable {
        if (!permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) return@fromCallable null
        locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
    }

    /**
     * A fresh fix from the best enabled provider; empty without permission or provider.
     */
    @SuppressLint("MissingPermission")
    fun currentLocation(): Maybe<Location> = Maybe.create { emitter ->
        val provider = enabledProvider()
        if (!permissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || provider == null) {
            emitter.onComplete()
            return@create
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) = emitter.onSuccess(location)

            @Deprecated("Called on older platforms only")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

            override fun onProviderDisabled(provider: String) = emitter.onComplete()
        }
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        emitter.setCancellable { locationManager.removeUpdates(listener) }
    }

    private fun enabledProvider(): String? = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { locationManager.isProviderEnabled(it) }

    private fun isLocationEnabled() = enabledProvider() != null
}
