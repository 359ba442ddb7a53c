package com.velreria.app.feature.beyond

import com.velreria.app.models.Customer
import com.velreria.app.models.Venue
import moe.banana.jsonapi2.Resource

/**
 * The Beyond tab as its view model sees it: the states of the partner list, the member's banner
 * and the screens the tab opens.
 */
interface BeyondNavigator {
    fun showLoadingState()
    fun showContent()
    fun showErrorState()
    fun showLoading()
    fun hideLoading()
    fun hideRefreshing()
    fun showVenues(resources: List<Resource>)
    fun updateWidgets(resources: List<Resource>)
    fun applyFilterMeta(resources: List<Resource>)
    fun reloadVenues()
    fun focusSearch()
    fun saveCustomer(customer: Customer?)
    fun bindBanner(customer: Customer?)
    fun trackSubscriptionStatus(customer: Customer?)
    fun trackResultsLoaded(params: Map<String, String>, resources: List<Resource>)
    fun openMap(venues: List<Venue>)
    fun openPurchaseSummary()
    fun openMembershipSummary()
    fun openRedemptionHistory()
    fun openMicrosite()
    fun openReferralCampaign()
}
