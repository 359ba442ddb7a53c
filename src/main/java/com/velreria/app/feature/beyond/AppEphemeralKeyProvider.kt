/*
 * Fetches a Stripe ephemeral key from the app's server and reports it to Stripe's listener. The
 * request runs on the io scheduler, and the key or the failure is delivered on the ui scheduler.
 */
package com.velreria.app.feature.beyond

import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.RetrofitException
import com.velreria.app.data.retrofit.StripeAPI
import javax.inject.Inject

/**
 * Gets the Stripe customer's ephemeral key from the app's server for Stripe's CustomerSession.
 */
class AppEphemeralKeyProvider @Inject constructor(
        private val stripeAPI: StripeAPI,
        private val schedulerProvider: SchedulerProvider
) : EphemeralKeyProvider {

    override fun createEphemeralKey(apiVersion: String, keyUpdateListener: EphemeralKeyUpdateListener) {
        stripeAPI.createEphemeralKey(StripeAPI.APIInfo(apiVersion))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ keyUpdateListener.onKeyUpdate(it.value) }, {
                    // A failure that has no HTTP response, or is not a RetrofitException, is
                    // reported with code 500. For example, a 401 response reports 401 along with
                    // the error's message.
                    keyUpdateListener.onKeyUpdateFailure((it as? RetrofitException)?.getResponse()?.code() ?: 500, it.message)
                })
    }
}
