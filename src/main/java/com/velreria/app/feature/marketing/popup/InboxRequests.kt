package com.velreria.app.feature.marketing.popup

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velreria.app.data.marketing.MarketingRepository
import com.velreria.app.data.marketing.local.MarketingEntity
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.openUrl
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The marketing popups of a feed: fetched from the server, then the first one not shown yet
 * appears once over the screen; its primary button opens the popup's page.
 */
object InboxRequests {

    @JvmStatic
    fun showPopups(repository: MarketingRepository, context: Context, type: MarketingRepository.FeedType,
                   analyticsHelper: AnalyticsHelper, screen: String): Completable =
            repository.refreshPopups()
                    .onErrorComplete()
                    .andThen(repository.pendingPopups(type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapCompletable { popups ->
                        val popup = popups.firstOrNull() ?: return@flatMapCompletable Completable.complete()
                        show(context, popup, analyticsHelper, screen)
                        repository.markConsumed(popup).subscribeOn(Schedulers.io())
                    }

    private fun show(context: Context, popup: MarketingEntity, analyticsHelper: AnalyticsHelper, screen: String) {
        val event = mapOf("popup id" to popup.id, "title" to popup.title, "screen" to screen)
        analyticsHelper.trackEvent("Marketing Popup Shown", event)
        AlertDialog.Builder(context)
                .setTitle(popup.title)
                .setMessage(popup.description)
                .setPositiveButton(popup.primaryCta ?: "OK") { _, _ ->
                    analyticsHelper.trackEvent("Marketing Popup Clicked", event)
                    openUrl(context, popup.contentUrl)
                }
                .setNegativeButton(popup.secondaryCta) { _, _ -> }
                .show()
    }
}
