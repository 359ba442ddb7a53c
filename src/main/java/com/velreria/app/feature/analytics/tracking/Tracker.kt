package com.velreria.app.feature.analytics.tracking

import android.content.Context
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import org.json.JSONObject

/**
 * The user-level tracker: events, and properties of the user's profile, kept by the "mobile"
 * analytics instance the application started.
 */
class Tracker(context: Context) {

    private val amplitude: AmplitudeClient = Amplitude.getInstance("mobile").apply {
        if (deviceId == null) initialize(context.applicationContext, context.getString(com.velreria.app.R.string.amplitude_api_key))
    }

    fun client(): Client = Client(amplitude)

    class Client(private val amplitude: AmplitudeClient) {

        val people = People()

        fun track(event: String) = amplitude.logEvent(event)

        /**
         * Forgets the user: later events belong to a new, anonymous one.
         */
        fun reset() {
            amplitude.setUserId(null)
            amplitude.regenerateDeviceId()
        }

        inner class People {
            fun set(property: String, value: Any?) = amplitude.setUserProperties(JSONObject().put(property, value))
        }
    }
}
