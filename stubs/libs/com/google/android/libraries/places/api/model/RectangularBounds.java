// Stand-in for the Places SDK (com.google.android.libraries.places:places, served only as 6.x, which lacks these
// calls): a plain stand-in, as the Places service can't be had here.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds {
    private RectangularBounds() {
    }

    /** Bounds the search would prefer; with no search made here they are not kept. */
    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds();
    }
}
