package com.velreria.app.data.network

import android.content.Context
import com.velreria.app.data.AppConfig
import com.squareup.moshi.Moshi
import moe.banana.jsonapi2.Resource
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The OkHttp client every API call goes through: no calls without a network, and the stored auth
 * token on each call that is not marked `No-Authentication`.
 */
fun createOkHttpClient(context: Context, authToken: () -> String?): OkHttpClient =
        OkHttpClient.Builder()
                .addInterceptor(ConnectivityInterceptor(context))
                .addInterceptor(AuthInterceptor(authToken))
                .build()

/**
 * The Retrofit instance the API interfaces are created from, on [AppConfig.apiUrl]. Answers are
 * unwrapped from the server's envelope, except lists of JSON:API resources (of [jsonApiResources]);
 * request bodies are written by Moshi.
 */
fun createRetrofit(client: OkHttpClient, moshi: Moshi, jsonApiResources: List<Class<out Resource>> = emptyList(),
                   baseUrl: String = AppConfig.apiUrl()): Retrofit =
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory())
                .addConverterFactory(JsonApiConverterFactory(moshi, jsonApiResources))
                .addConverterFactory(EnvelopeConverterFactory(moshi))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
