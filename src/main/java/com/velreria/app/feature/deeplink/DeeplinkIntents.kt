/*
 * Handlers for web links marked with WebDeepLink; each turns a matched link into an intent with
 * the OPEN_WEBPAGE action.
 */
package com.velreria.app.feature.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.velreria.app.activities.WebViewActivity
import com.velreria.app.feature.beyond.selectplan.SelectPlanWebviewActivity
import org.jetbrains.anko.intentFor

object DeeplinkIntents {

    @WebDeepLink()
    @JvmStatic
    fun continueToBeyondMicrosite(context: Context, extras: Bundle): Intent {
        // The extras are ignored, so every match opens the same fixed page in
        // SelectPlanWebviewActivity.
        return context.intentFor<SelectPlanWebviewActivity>().also {
            it.action = "com.velreria.app.OPEN_WEBPAGE"
            it.data = Uri.parse("https://www.app.example/beyond-mobile-v3")
        }
    }

    @WebDeepLink
    @JvmStatic
    fun defaultIntent(context: Context, extras: Bundle): Intent {
        return context.intentFor<WebViewActivity>().also {
            it.action = "com.velreria.app.OPEN_WEBPAGE"
            // DeepLinkDispatch stores the matched link under deep_link_uri, so the web view loads
            // the address that was opened.
            it.data = Uri.parse(extras.getString("deep_link_uri"))
        }
    }
}
