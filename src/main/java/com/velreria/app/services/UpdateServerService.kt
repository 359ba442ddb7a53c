/*
 * Runs server-account updates on the IntentService worker thread: each intent's action picks one
 * blocking call on AccountAPI: register or unregister a device token, update notification
 * settings, or update the user location. Failures from these calls are only logged. Intents with a
 * known action, or a null intent, end by pushing ServiceEvent into the shared FoodEvent subject.
 * Intents with a missing or unknown action return before that.
 */
package com.velreria.app.services

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.velreria.app.VelreriaApplication
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.OwnerMapper
import com.velreria.app.feature.FoodEvent
import com.velreria.app.feature.ServiceEvent
import com.velreria.app.helpers.PreferenceStore
import com.velreria.app.models.Owner
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber
class UpdateServerService : IntentService(TAG) {
  @Inject lateinit var accountAPI: AccountAPI
  @Inject lateinit var tracker: SchedulerProvider
  @Inject lateinit var appHelper: PreferenceStore
  @Inject lateinit var eventsPublisher: PublishSubject<FoodEvent>

  override fun onHandleIntent(intent: Intent?) {
    Timber.d("Started")
    (applicationContext as VelreriaApplication).appComponent.inject(this)

    if (intent != null) {
      val action = intent.action ?: return
      when (action) {
      // Update device token
        REGISTER_DEVICE_TOKEN_ACTION -> {
          val isRegister = intent.getBooleanExtra("is_registering", false)
          // A register-or-unregister intent must carry a "token" extra, or the !! throws. The auth
          // token may be absent and is passed on as null.
          val token = intent.getStringExtra("token")!!
          val authToken = intent.getStringExtra("authToken")
          if (isRegister) registerDeviceToken(token)
          else unregisterDeviceToken(token, authToken)
        }
        UPDATE_NOTIFICATION_SETTINGS_ACTION -> {
          @Suppress("UNCHECKED_CAST")
          val data = intent.getSerializableExtra("params") as Map<String, String>
          updateNotificationSettings(data)
        }
        UPDATE_USER_LOCATION_ACTION -> {
          // An intent without an "owner" extra skips the call, but still reaches the event below.
          intent.getParcelableExtra<Owner>("owner")?.let { updateUserLocation(it) }
        }
        // Unknown actions end here without publishing an event
        else -> return
      }
    }

    // This is reached even when the server call failed or was skipped, because errors are only
    // logged, so listeners learn that the work ended, not that it succeeded.
    eventsPublisher.onNext(ServiceEvent)
  }

  private fun updateUserLocation(owner: Owner) {
    // blockingGet holds the worker thread until the call finishes. A non-null result is read as
    // the failure and a null result as success.
    val error = accountAPI.updateLocation(OwnerMapper.toUserLocationParams(owner))
        .blockingGet()
    if (error != null) Timber.e(error)
    else Timber.d("User location updated.")
  }

  private fun updateNotificationSettings(data: Map<String, String>) {
    val error = accountAPI.updateNotificationSetting(data).blockingGet()
    if (error != null) Timber.d("Failed to update notification settings.")
    else Timber.d("Notification settings updated.")
  }

  private fun unregisterDeviceToken(token: String, authToken: String?) {
    // An empty token makes no network call, yet the event is still published.
    if (token.isEmpty()) return
    val error = accountAPI.unregisterDeviceToken(token, authToken = authToken)
        .blockingGet()
    if (error != null) Timber.d("Failed to unregister device token")
    else Timber.d("Device token unregistered")
  }

  private fun registerDeviceToken(token: String) {
    if (token.isEmpty()) return
    // Only registration sends a device type, the fixed value "android_fcm".
    val error = accountAPI.registerDevice(AccountAPI.DeviceInfo(deviceToken = token, deviceType = "android_fcm")).blockingGet()
    if (error != null) Timber.d("Failed to register device token")
    else Timber.d("Device token registered")
  }

  companion object IntentFactory {
    private val TAG = UpdateServerService::class.java.simpleName
    private const val REGISTER_DEVICE_TOKEN_ACTION = "com.velreria.app.UPDATE_DEVICE_TOKEN"
    private const val UPDATE_NOTIFICATION_SETTINGS_ACTION = "com.velreria.app.UPDATE_NOTIFICATION_SETTINGS"
    private const val UPDATE_USER_LOCATION_ACTION = "com.velreria.app.UPDATE_USER_LOCATION"

    /**
     * Builds only the register/unregister intent. isRegister picks which of the two calls
     * onHandleIntent makes.
     */
    fun createIntent(
      context: Context, isRegister: Boolean, token: String, authToken: String
    ): Intent {
      return Intent(context, UpdateServerService::class.java)
          .setAction(REGISTER_DEVICE_TOKEN_ACTION)
          .putExtra("is_registering", isRegister)
          .putExtra("token", token)
          .putExtra("authToken", authToken)
    }
  }
}
