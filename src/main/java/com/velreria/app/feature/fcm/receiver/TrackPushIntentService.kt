/*
 * Runs when a push notification is tapped. It records the tap through `analyticsHelper`, picks a
 * destination from the payload's `itemType`, and starts a task stack with `MainTabActivity` at the
 * bottom. `analyticsHelper` is injected in `onCreate` before `onHandleIntent` uses it.
 */
package com.velreria.app.feature.fcm.receiver

import android.app.IntentService
import android.app.TaskStackBuilder
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.velreria.app.VelreriaApplication
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.trackPushNotification
import com.velreria.app.feature.beyond.summary.membership.MembershipSummaryActivity
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.feature.deeplink.DeepLinkActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.models.Box
import com.velreria.app.models.PushNotification
import org.jetbrains.anko.intentFor
import javax.inject.Inject

class TrackPushIntentService : IntentService("TrackPushIntentService") {

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    public override fun onCreate() {
        super.onCreate()
        (this@TrackPushIntentService.applicationContext as VelreriaApplication).appComponent.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        // Without a `payload` extra, nothing is tracked or launched.
        intent?.getParcelableExtra<PushNotification>("payload")?.let {payload ->
            analyticsHelper.trackPushNotification(payload)
            val taskStack = TaskStackBuilder.create(this@TrackPushIntentService)
            val intent = when {
                // A box link needs a non-null id other than -1 and a non-empty name. For example,
                // type `"box"` with a null `itemId` falls through to `else` and gives no
                // destination.
                payload.itemType == "box" && (payload.itemId ?: -1L) != -1L && !payload.itemName.isNullOrEmpty() -> {
                    val box = Box(payload.itemId!!).apply { name = payload.itemName!! }
                    intentFor<BoxActivity>("box" to box, "featured" to true, "source" to "push")
                }
                payload.itemType == "claim" -> {
                    intentFor<MembershipSummaryActivity>()
                }
                payload.itemType == "web" -> {
                    // A `"web"` push with a null or blank path gives no destination.
                    payload.webPath.takeIf { !it.isNullOrBlank()}?.let {
                        intentFor<DeepLinkActivity>().setData(Uri.parse(URLUtil.guessUrl(it)))
                    }
                }
                else -> null
            }


            (intent?.let { intentFor<MainTabActivity>() }
                    ?: intentFor<MainTabActivity>("from_notification" to true)).also {
                taskStack.addNextIntent(it)
            }
            intent?.let { taskStack.addNextIntent(it) }
            // The stack starts in the order added, so the destination, when present, ends up on
            // top.
            taskStack.startActivities()

        }
    }
}
