/*
 * Contract for an item shown with an avatar image URL, a name and a location.
 */
package com.velreria.app.models.home;

import android.location.Location;

public interface HomeSimpleLayoutItem {
    String getAvatarUrl();
    String name();
    Location getLocation();
}
