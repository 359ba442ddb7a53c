package com.velreria.app.feature.beyond.deals

import com.velreria.app.models.Redemption

/**
 * The deal redemption screen as its view model drives it.
 */
interface DealRedemptionView {
    fun showLoading()
    fun hideLoading()
    fun showRedemption(redemption: Redemption)
    fun showError(error: String)
    fun onRedeeming(redemption: Redemption)
    fun onRedeemed(redemption: Redemption)
    fun onRedeemError(error: String, dealId: Long)
    fun openFeedback()
    fun openVenue()
}
