package com.velreria.app.feature.beyond.history

import com.velreria.app.models.RedemptionHistory
import moe.banana.jsonapi2.Resource

/**
 * The redemption history screen as its view model drives it.
 */
interface RedemptionHistoryView {
    fun showLoading()
    fun hideLoading()
    fun renderRedemptionHistory(redemptionHistory: RedemptionHistory)
    fun appendRedemptions(redemptions: List<Resource>)
    fun showBeyondVenues(venues: List<Resource>)
    fun showError(e: Throwable)
    fun openBeyondTab()
    fun openReferralCampaign()
}
