package com.velreria.app.feature.beyond.deals

import androidx.databinding.ObservableField
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.RedemptionAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.helpers.Global
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Redemption
import io.reactivex.disposables.CompositeDisposable

/**
 * A deal as the member sees it, and its redemption: the member confirms at the venue and the
 * server records the redemption for the signed-in user (it refuses non-members and a second
 * redemption).
 */
class DealViewModel(
        private val view: DealRedemptionView,
        private val redemptionAPI: RedemptionAPI,
        private val global: Global,
        private val schedulerProvider: SchedulerProvider
) {
    private val errorMessage = ObservableField<String>("")

    private val requests = CompositeDisposable()

    /** The last error of redeeming, shown on the confirmation card. */
    fun errorMessage() = errorMessage

    fun load(venueId: Long?, dealId: Long?, buyback: Int?, dealUrlKey: String?) {
        view.showLoading()
        requests.add(redemptionAPI.createRedemption(dealId, venueId, buyback, dealUrlKey)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    view.showRedemption(it)
                }, {
                    AppLogger.logError(it)
                    view.hideLoading()
                    view.showError(ErrorHandler.serverMessage(it))
                }))
    }

    /** Asks the member to confirm at the venue. */
    fun startRedeeming(redemption: Redemption) {
        errorMessage.set("")
        view.onRedeeming(redemption)
    }

    fun redeem(redemption: Redemption) {
        val deal = redemption.deal
        view.showLoading()
        requests.add(redemptionAPI.submitRedemption(RedemptionAPI.RedeemInfo(deal.venue.id, deal.id, global.userId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    view.onRedeemed(it)
                }, {
                    AppLogger.logError(it)
                    view.hideLoading()
                    view.onRedeemError(ErrorHandler.serverMessage(it), deal.id)
                }))
    }

    fun openFeedback() = view.openFeedback()
}
