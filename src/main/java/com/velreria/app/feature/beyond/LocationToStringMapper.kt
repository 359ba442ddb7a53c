/*
 * Wraps AppHelper.formatLocation as an RxJava Function, so location streams map to strings through
 * one shared instance.
 */
package com.velreria.app.feature.beyond

import android.location.Location
import com.velreria.app.helpers.AppHelper
import io.reactivex.functions.Function

class LocationToStringMapper: Function<Location, String> {
    companion object {
        val locationToString = LocationToStringMapper()
    }

    override fun apply(t: Location): String = AppHelper.formatLocation(t)
}
