package com.velreria.app.feature.analytics

import com.amplitude.api.Amplitude
import com.velreria.app.helpers.PreferenceStore
import org.json.JSONObject
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Sends the app's analytics events, each a name with properties, to the "mobile" Amplitude
 * instance; page views also go to the "cross-platform" one.
 */
@Singleton
class AnalyticsHelper @Inject constructor(val store: PreferenceStore) {

    fun trackEvent(event: String, properties: Map<String, Any?> = emptyMap()) {
        log("mobile", event, properties)
    }

    /**
     * A page view, logged to both instances so the web and the app count it alike.
     */
    fun trackPageView(properties: Map<String, Any?>) {
        log("mobile", "Page Viewed", properties)
        log("cross-platform", "Page Viewed", properties)
    }

    companion object {
        internal fun log(instance: String, event: String, properties: Map<String, Any?>) {
            val json = JSONObject()
            for ((key, value) in properties) json.put(key, value ?: JSONObject.NULL)
            Timber.d("%s %s", event, json)
            Amplitude.getInstance(instance).logEvent(event, json)
        }
    }
}
