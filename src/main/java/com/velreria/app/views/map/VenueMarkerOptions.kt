package com.velreria.app.views.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.velreria.app.models.Venue

/**
 * A venue's pin on a map: at the venue's location, titled with its name and its street below.
 */
object VenueMarkerOptions {

    @JvmStatic
    fun create(venue: Venue, icon: BitmapDescriptor): MarkerOptions {
        val location = venue.venueLocation
        return MarkerOptions()
                .position(location?.latLng ?: LatLng(0.0, 0.0))
                .title(venue.name)
                .snippet(location?.printStreet())
                .icon(icon)
    }
}
