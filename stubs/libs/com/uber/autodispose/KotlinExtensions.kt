// Stand-in for AutoDispose's Kotlin extensions (com.uber.autodispose:autodispose-ktx 1.x, not served): the
// autoDisposable extension on the stream types the app calls it on, doing what the library's does.
package com.uber.autodispose

import io.reactivex.Observable
import io.reactivex.Single

fun <T> Single<T>.autoDisposable(provider: ScopeProvider): SingleSubscribeProxy<T> =
        this.`as`(AutoDispose.autoDisposable(provider))

fun <T> Observable<T>.autoDisposable(provider: ScopeProvider): ObservableSubscribeProxy<T> =
        this.`as`(AutoDispose.autoDisposable(provider))
