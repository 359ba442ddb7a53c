package com.velreria.app.data.network

import android.content.Context
import android.net.ConnectivityManager
import com.velreria.app.data.NoConnectionError
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a call with [NoConnectionError] before it is sent when the device has no connected
 * network; the call adapter turns that into a RetrofitException of kind NO_CONNECTION.
 */
class ConnectivityInterceptor(context: Context) : Interceptor {

    private val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    override fun intercept(chain: Interceptor.Chain): Response {
        if (connectivityManager.activeNetworkInfo?.isConnected != true) {
            throw NoConnectionError()
        }
        return chain.proceed(chain.request())
    }
}
