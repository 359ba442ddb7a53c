/*
 * Runs the popup flow as one Completable. It refreshes from the server, reads the pending popups
 * of the feed type, and shows the first one on the main thread. It then marks that popup consumed
 * on the io scheduler.
 */
package com.velreria.app.feature.marketing.popup

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.marketing.local.MarketingEntity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The marketing popups of a feed: the server's popups are stored, and the first one of the feed
 * not shown yet is shown as a dialog (its primary button opens its page) and marked shown.
 */
object InboxRequests {

    /**
     * A failed refresh is ignored, so popups stored earlier are still shown. An empty pending list
     * completes without a dialog.
     */
    @JvmStatic
    fun showPopups(repository: MarketingRepository, context: Context, type: MarketingRepository.FeedType,
                   analyticsHelper: AnalyticsHelper, screen: String): Completable =
            repository.refreshPopups().onErrorComplete()
                    .andThen(repository.pendingPopups(type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapCompletable { popups ->
                        val popup = popups.firstOrNull() ?: return@flatMapCompletable Completable.complete()
                        show(context, popup, analyticsHelper, screen)
                        // Marked consumed as soon as the dialog opens, whether it is tapped or
                        // not.
                        repository.markConsumed(popup).subscribeOn(Schedulers.io())
                    }

    private fun show(context: Context, popup: MarketingEntity, analyticsHelper: AnalyticsHelper, screen: String) {
        // Every event carries the popup's texts and buttons along with the screen name.
        fun track(event: String) = AnalyticsEvents.sendPrompt(analyticsHelper, event, screen, popup.title, popup.description,
                popup.primaryCta, popup.secondaryCta, "marketing", "popup")
        AlertDialog.Builder(context)
                .setTitle(popup.title)
                .setMessage(popup.description)
                .setPositiveButton(popup.primaryCta) { _, _ ->
                    track("Marketing Popup Clicked")
                    // With no contentUrl, the button only closes the dialog.
                    popup.contentUrl?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
                .setNegativeButton(popup.secondaryCta, null)
                .show()
        // The view is tracked after show() returns, so it is sent once the dialog is up.
        track("Marketing Popup Viewed")
    }
}
