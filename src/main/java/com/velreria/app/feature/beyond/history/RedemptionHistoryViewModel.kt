/*
 * Loads the history screen in stages on the UI scheduler: the summary is rendered first, and its
 * count decides whether pages of redemptions or a few partner venues follow. All requests go into
 * one CompositeDisposable, and every failure goes through fail. Later pages are asked for from
 * outside through fetchMoreRedemptions with the caller's offset, and each answer is appended to
 * the list.
 */
package com.velreria.app.feature.beyond.history

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.data.retrofit.RedemptionAPI
import com.velreria.app.logging.core.AppLogger
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the member's savings summary and the redeemed deals page by page; with nothing redeemed
 * yet, a few partner venues to try instead.
 */
class RedemptionHistoryViewModel(
        private val view: RedemptionHistoryView,
        private val redemptionAPI: RedemptionAPI,
        private val jsonApiClient: JsonApiClient,
        private val schedulerProvider: SchedulerProvider
) {
    private val requests = CompositeDisposable()

    /** The summary, then the first page from offset (0 on a refresh), or partner venues when empty. */
    fun fetchRedemptionHistory(isRefresh: Boolean, offset: Int) {
        requests.add(redemptionAPI.fetchRedemptionSummary()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.renderRedemptionHistory(it)
                    // A count of exactly 0 leads to partner venues; any other count loads
                    // redemptions from the given offset.
                    if (it.count == 0) fetchBeyondVenues() else fetchMoreRedemptions(isRefresh, offset)
                }, { fail(it) }))
    }

    fun fetchMoreRedemptions(isRefresh: Boolean, offset: Int) {
        // A refresh shows no loader here, though hideLoading still runs when the page arrives.
        if (!isRefresh) view.showLoading()
        requests.add(jsonApiClient.redemptions(offset, PAGE_SIZE)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    view.appendRedemptions(it)
                }, { fail(it) }))
    }

    private fun fetchBeyondVenues() {
        requests.add(jsonApiClient.beyondVenues(null, emptyMap(), 0, 3)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    view.showBeyondVenues(it)
                }, { fail(it) }))
    }

    fun openBeyondTab() = view.openBeyondTab()

    fun openReferralCampaign() = view.openReferralCampaign()

    /**
     * Logs the error, clears the loader and shows the error; all three requests report failures
     * here.
     */
    private fun fail(error: Throwable) {
        AppLogger.logError(error)
        view.hideLoading()
        view.showError(error)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
