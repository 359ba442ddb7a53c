package com.velreria.app.feature.explore.actions

import com.velreria.app.feature.location.permission.LocationPermissionListener

/**
 * What the explore screen does for its widgets: the feed refresh marks, the location prompt's
 * tap and answer (the inline card's view model reports them as its listener), and the
 * neighbourhood picker.
 */
interface ExploreActions : LocationPermissionListener {
    fun onFeedRefresh()

    fun onFeedRefreshReset()

    fun onLocationInlineCardClicked()

    fun onLocationPermissionResolved(t: Boolean)

    fun openNeighbourhoodPicker()

    override fun onLocationPromptClicked() = onLocationInlineCardClicked()

    override fun onLocationPermissionChanged(granted: Boolean) = onLocationPermissionResolved(granted)
}
