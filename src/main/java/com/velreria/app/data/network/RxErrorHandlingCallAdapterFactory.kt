/*
 * Each Rx type that Retrofit's RxJava2 adapter returns is wrapped so that any failure passes
 * through asRetrofitException before a subscriber sees it. get asks the RxJava2 factory for an
 * adapter and wraps it. The wrapper passes responseType through unchanged. In adapt, it attaches
 * an onErrorResumeNext that fits the stream type. The Retrofit instance is kept in each wrapper so
 * HTTP failures can later read their error body with its converters.
 */
package com.velreria.app.data.network

import com.velreria.app.data.NoConnectionError
import com.velreria.app.data.RetrofitException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.IOException
import java.lang.reflect.Type

/**
 * RxJava2's call adapter, with every failure of a call turned into a [RetrofitException]: an HTTP
 * error status gives kind HTTP (with the response and this Retrofit, so the error body can be read),
 * [NoConnectionError] kind NO_CONNECTION, any other I/O failure kind NETWORK, and the rest kind
 * UNEXPECTED. A RetrofitException raised while reading the body passes unchanged.
 */
class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    /**
     * create() gives adapters that run the call synchronously on the subscribing thread; this
     * factory only adds error mapping to what they return.
     */
    private val original = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null from the RxJava2 factory, for example when the return type is a plain Call, is
        // passed on so Retrofit tries its next call adapter. The cast only loosens the type
        // arguments so the wrapper can forward calls.
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        // The Retrofit instance is captured here for httpError, which needs it to convert the
        // error body.
        return RxCallAdapterWrapper(retrofit, wrapped)
    }

    private class RxCallAdapterWrapper(private val retrofit: Retrofit,
                                       private val wrapped: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

        /**
         * The body type is unchanged, so the converter lookup sees the same type it would see
         * without the wrapper.
         */
        override fun responseType(): Type = wrapped.responseType()

        /**
         * Values pass untouched and only the error is swapped. Any other adapted type, such as
         * Flowable, is returned without mapping. Completable needs no cast because it has no type
         * argument.
         */
        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: Call<Any>): Any = when (val result = wrapped.adapt(call)) {
            is Single<*> -> (result as Single<Any>).onErrorResumeNext(
                    Function<Throwable, SingleSource<Any>> { Single.error(asRetrofitException(it)) })
            is Observable<*> -> (result as Observable<Any>).onErrorResumeNext(
                    Function<Throwable, ObservableSource<Any>> { Observable.error(asRetrofitException(it)) })
            is Maybe<*> -> (result as Maybe<Any>).onErrorResumeNext(
                    Function<Throwable, MaybeSource<Any>> { Maybe.error(asRetrofitException(it)) })
            is Completable -> result.onErrorResumeNext(
                    Function<Throwable, CompletableSource> { Completable.error(asRetrofitException(it)) })
            else -> result
        }

        /**
         * RetrofitException is tested first, so one thrown by a body converter keeps its kind and
         * message. NoConnectionError is tested before IOException, so it gets its own kind even if
         * it is an IOException.
         */
        private fun asRetrofitException(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> {
                val response = throwable.response()
                // If response() is null, Kotlin's toString on the null receiver makes the url the
                // text "null" rather than throwing.
                RetrofitException.httpError(response?.raw()?.request?.url.toString(), response, retrofit)
            }
            is NoConnectionError -> RetrofitException.noConnectionError(throwable)
            is IOException -> RetrofitException.networkError(throwable)
            else -> RetrofitException(throwable.message, throwable, null, null, RetrofitException.Kind.UNEXPECTED, null)
        }
    }
}
