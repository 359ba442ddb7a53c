package com.velreria.app.feature

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.stripe.android.CustomerSession
import com.stripe.android.EphemeralKeyProvider

/**
 * Manages a [CustomerSession] lifecycle within this [androidx.lifecycle.LifecycleOwner]'s lifecycle
 */
class CustomerSessionHandler(private val ephemeralKeyProvider: EphemeralKeyProvider) : LifecycleObserver {
    // True when a session already existed, so it is left running on destroy
    private var sessionReady = false

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun setupCustomerSession() {
        // getInstance throws IllegalStateException when no session exists, so the catch branch is
        // where a new session is created.
        try {
            CustomerSession.getInstance()
            sessionReady = true
        } catch (e: IllegalStateException) {
            sessionReady = false
            CustomerSession.initCustomerSession(ephemeralKeyProvider)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanup() {
        // Only a session this handler started is ended. One that already existed is left running
        // for whoever created it.
        if (!sessionReady) {
            CustomerSession.endCustomerSession()
        }
    }
}
