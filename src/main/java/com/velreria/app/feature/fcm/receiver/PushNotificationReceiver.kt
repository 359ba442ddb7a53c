/*
 * Handles incoming FCM messages and token refreshes. Messages that MoEngage recognises go to its
 * SDK. Any other message has its string map re-encoded as JSON and parsed by Moshi into a
 * `PushNotification`, which is posted as a grouped notification. Tapping that notification starts
 * `TrackPushIntentService` with the parsed object. `moshi` is injected in `onCreate`, so the lazy
 * adapters only work once that has run. On Android N and later, a group summary is posted
 * alongside each notification.
 */
package com.velreria.app.feature.fcm.receiver

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.feature.loading.dialog.LoadingDialogHelper
import com.velreria.app.helpers.Global
import com.velreria.app.models.PushNotification
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.pushbase.MoEPushHelper
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.velreria.app.logging.core.AppLogger
import org.jetbrains.anko.intentFor
import javax.inject.Inject

class PushNotificationReceiver : FirebaseMessagingService() {

    companion object {
        /**
         * Each notification and the summary carry this group key, so the system bundles them
         * together.
         */
        const val SUMMARY_GROUP = "com.velreria.app.USER_INBOX"
        /**
         * The summary is always posted with this tag and id 0, so each new push replaces the
         * previous summary instead of adding another.
         */
        const val SUMMARY_ID = "Summary"
    }

    @Inject
    lateinit var moshi: Moshi

    /**
     * Both adapters are lazy, so they are built on first use, after `onCreate` has injected
     * `moshi`.
     */
    val mapAdapter by lazy {
        moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
    }

    val notificationAdapter by lazy {
        moshi.adapter(PushNotification::class.java)
    }

    val notificationManager by lazy {
        NotificationManagerCompat.from(this)
    }

    public override fun onCreate() {
        super.onCreate()
        (this@PushNotificationReceiver.applicationContext as VelreriaApplication).appComponent.inject(this)
    }

    @SuppressLint("RestrictedApi")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        (AppLogger.log("From: ${remoteMessage.from}"))

        val data = remoteMessage.data // already of type Map<String, String>

        val bundle = Bundle()
        for ((key, value) in data) bundle.putString(key, value)

        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.data)) {
            MoEFireBaseHelper.getInstance().passPushPayload(applicationContext, remoteMessage.data)
        } else {
            // Entries with empty values are dropped before encoding. For example, `{"message":"",
            // "id":"5"}` becomes `{"id":"5"}`, so an empty field reaches Moshi as absent.
            val validOnlyData = data.filter { !it.value.isNullOrEmpty() }
            val json = mapAdapter.toJson(validOnlyData)
            val notification: PushNotification?
            try {
                notification = notificationAdapter.fromJson(json)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                return
            }

            if (notification != null) {
                val intent = intentFor<TrackPushIntentService>("payload" to notification)
                // one request code per notification, so each keeps its own payload
                val pendingIntent = PendingIntent.getService(this@PushNotificationReceiver, notification.id, intent, PendingIntent.FLAG_ONE_SHOT)
                // `builder` is a `var` because the title may be set on it further down.
                var builder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.notification_icon)
                        .setGroup(SUMMARY_GROUP)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                (AppLogger.log(json))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val summaryLayout = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                            .setSmallIcon(R.drawable.notification_icon)
                            .setAutoCancel(true)
                            .setGroup(SUMMARY_GROUP)
                            .setGroupSummary(true)
                    notificationManager.notify(SUMMARY_ID, 0, summaryLayout.build())
                }
                // On M and earlier the title falls back to the app name when `itemName` is null or
                // empty. On newer versions an empty name simply leaves the title unset.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    builder = builder.setContentTitle(notification.itemName.takeIf { !it.isNullOrEmpty() }
                            ?: getString(R.string.app_name))
                } else {
                    if (!notification.itemName.isNullOrEmpty()) builder = builder.setContentTitle(notification.itemName)
                }
                // A null or empty message adds neither content text nor the expanded big-text
                // style.
                notification.message?.takeIf { it.isNotEmpty() }?.let {
                    builder.setContentText(it).setStyle(NotificationCompat.BigTextStyle().bigText(it))
                }


                // The notification id is also used as the pending-intent request code. A later
                // push with the same id replaces this notification and its tap target.
                notificationManager.notify(notification.id, builder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        (AppLogger.log("Refreshed token"))
        val global = Global.with(this)
        if (global.userId != 0L) {
            // only when a user id is stored
            LoadingDialogHelper.updatePushToken(token)
        }
    }
}
