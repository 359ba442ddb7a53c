package com.velreria.app.data.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds `Authorization: Bearer <token>` to every call that does not carry the `No-Authentication`
 * marker header, and removes that marker before the request is sent. The token is read for each
 * call, so a sign-in or logout takes effect on the next request; no token means no header.
 */
class AuthInterceptor(private val authToken: () -> String?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder().removeHeader(NO_AUTHENTICATION)
        val token = if (request.header(NO_AUTHENTICATION) == null) authToken() else null
        if (token != null) {
            builder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val NO_AUTHENTICATION = "No-Authentication"
    }
}
