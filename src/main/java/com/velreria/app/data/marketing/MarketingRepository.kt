package com.velreria.app.data.marketing

import com.velreria.app.data.DateAdapter
import com.velreria.app.data.marketing.local.MarketingDao
import com.velreria.app.data.marketing.local.MarketingEntity
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject

/**
 * The marketing popups: fetched from the server into the marketing table, then shown once each
 * on the feed their area names.
 */
class MarketingRepository @Inject constructor(private val remoteSource: MarketingRemoteSource,
                                              private val marketingDao: MarketingDao) {

    /**
     * The feeds a popup can show on; [area] is the popup_area the server gives it.
     */
    enum class FeedType(val area: String) {
        Home("home"),
        Search("search"),
        BeyondTab("beyond_tab"),
        Following("following"),
        Notifications("notifications")
    }

    /**
     * Stores the server's popups that are not stored yet; those already stored keep whether they
     * were shown.
     */
    fun refreshPopups(): Completable =
            remoteSource.popups().doOnSuccess { marketingDao.insertNew(it) }.ignoreElement()

    /**
     * The stored popups of [type] not shown yet whose start (if any) has passed and whose end (if
     * any) has not.
     */
    fun pendingPopups(type: FeedType, now: Date = Date()): Single<List<MarketingEntity>> = Single.fromCallable {
        marketingDao.getUnconsumed(type.area).filter { popup ->
            (popup.startAt?.let { !DateAdapter.fromJson(it).after(now) } ?: true) &&
                    (popup.endAt?.let { DateAdapter.fromJson(it).after(now) } ?: true)
        }
    }

    /**
     * Marks a popup shown, so it does not come again.
     */
    fun markConsumed(popup: MarketingEntity): Completable = Completable.fromAction { marketingDao.markConsumed(popup.id) }
}
