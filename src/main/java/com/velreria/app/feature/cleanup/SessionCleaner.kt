package com.velreria.app.feature.cleanup

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import io.reactivex.Completable

/**
 * Ends the signed-out user's web sessions: the cookies and storage the app's web pages kept
 * (both are the process's, whatever the context).
 */
class SessionCleaner(@Suppress("UNUSED_PARAMETER") context: Context) {

    fun cleanSession(): Completable = Completable.fromAction {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        WebStorage.getInstance().deleteAllData()
    }
}
