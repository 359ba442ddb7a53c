/*
 * Receives DealBuybackViewModel's calls: loading around each request, the redemption once it
 * loads, a retry snackbar when loading fails or an error when buying back fails, and rewards
 * navigation.
 */
package com.velreria.app.feature.beyond.buybackdeal

import com.velreria.app.models.Redemption
import com.velreria.app.models.RewardsSuccess

/**
 * The buy-back screen as its view model drives it.
 */
interface DealBuybackView {
    fun showLoading()
    fun hideLoading()
    fun showRedemption(redemption: Redemption)
    fun showRetrySnackbar(error: String)
    fun showError(error: String)
    fun logScreenView()
    fun openRewardsShop()
    fun showRewardsDetails()
    fun showRewardsSuccess(t: RewardsSuccess)
}
