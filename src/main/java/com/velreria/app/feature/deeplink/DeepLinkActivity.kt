/*
 * Entry point for incoming links: a URI that the registry supports goes to its handler, and any
 * other URI is opened through openUrl. The activity finishes in every case, even when there is no
 * data.
 */
package com.velreria.app.feature.deeplink

import android.app.Activity
import android.os.Bundle
import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate
import com.velreria.app.feature.openUrl

class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val deepLinkDelegate: BaseDeepLinkDelegate = DeepLinkDelegate(DeepLinkRegistry())
        intent?.let {

            it.dataString?.let {
                if (deepLinkDelegate.supportsUri(it)) {
                    deepLinkDelegate.dispatchFrom(this)
                } else {
                    openUrl(this, it)
                }
            }

        }
        finish()
    }

}
