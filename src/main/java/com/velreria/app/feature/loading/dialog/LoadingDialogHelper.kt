package com.velreria.app.feature.loading.dialog

import android.content.Context
import com.velreria.app.VelreriaApplication
import com.velreria.app.services.UpdateServerService

/**
 * Keeps this device's push token registered with the server for the signed-in owner: a new
 * token is registered as it arrives, and the last one again at each launch with a session.
 */
object LoadingDialogHelper {

    private var context: Context? = null

    /**
     * The token this device receives pushes under, once the messaging service has handed it in.
     */
    var pushToken: String? = null
        private set

    /**
     * Called once by the application with its context.
     */
    @JvmStatic
    fun attach(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Registers the last push token again, as the owner's session is being restored.
     */
    @JvmStatic
    fun show() {
        pushToken?.let { register(it) }
    }

    @JvmStatic
    fun updatePushToken(token: String) {
        pushToken = token
        register(token)
    }

    private fun register(token: String) {
        val context = context ?: return
        val authToken = (context as VelreriaApplication).appComponent.preferenceStore().getAuthToken() ?: return
        context.startService(UpdateServerService.createIntent(context, true, token, authToken))
    }
}
