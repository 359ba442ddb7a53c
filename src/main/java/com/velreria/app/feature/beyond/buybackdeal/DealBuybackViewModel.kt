package com.velreria.app.feature.beyond.buybackdeal

import androidx.databinding.ObservableField
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.RedemptionAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Redemption
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads a redeemed deal as the member sees it and buys it back with reward points, so it can be
 * redeemed again; the server decides who may.
 */
class DealBuybackViewModel(
        private val view: DealBuybackView,
        private val redemptionAPI: RedemptionAPI,
        private val schedulerProvider: SchedulerProvider
) {
    /** The last error a buy-back met, shown on the details card. */
    val errorMessage = ObservableField<String>("")

    private val requests = CompositeDisposable()

    fun fetchRedemption(dealId: Long, venueId: Long?, buyback: Int, dealUrlKey: String?) {
        view.showLoading()
        requests.add(redemptionAPI.createRedemption(dealId, venueId, buyback, dealUrlKey)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    view.showRedemption(it)
                    view.logScreenView()
                }, {
                    AppLogger.logError(it)
                    view.hideLoading()
                    view.showRetrySnackbar(ErrorHandler.serverMessage(it))
                }))
    }

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = requests.clear()

    fun openRewardsShop() = view.openRewardsShop()

    fun showRewardsDetails() = view.showRewardsDetails()

    fun buyBack(redemption: Redemption) {
        view.showLoading()
        requests.add(redemptionAPI.buyBackReward(redemption.deal.id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    view.showRewardsSuccess(it)
                }, {
                    AppLogger.logError(it)
                    view.hideLoading()
                    view.showError(ErrorHandler.serverMessage(it))
                }))
    }
}
