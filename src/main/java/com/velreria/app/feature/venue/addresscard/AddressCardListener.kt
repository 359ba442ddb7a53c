package com.velreria.app.feature.venue.addresscard

/**
 * What the rows of the address card do when tapped.
 */
interface AddressCardListener {

    fun onClose()

    fun openGuides()

    fun openDeliveryPartners()

    fun toggleExpand()

    fun openMap()

    fun openSuggestEdit()

    fun callVenue()

    fun openWebsite()
}
