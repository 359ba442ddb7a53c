// Stand-in for the Places SDK (com.google.android.libraries.places:places, served only as 6.x, which lacks these
// calls): a plain stand-in, as the Places service can't be had here.
package com.google.android.libraries.places.api.model;

import android.net.Uri;
import com.google.android.gms.maps.model.LatLng;

/** A place as the service describes it; with no service here none is ever made. */
public abstract class Place {
    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS, ADDRESS_COMPONENTS, PHONE_NUMBER, WEBSITE_URI, OPENING_HOURS
    }

    public abstract String getName();

    public abstract LatLng getLatLng();

    public abstract String getPhoneNumber();

    public abstract Uri getWebsiteUri();

    public abstract OpeningHours getOpeningHours();

    public abstract AddressComponents getAddressComponents();
}
