package com.velreria.app.feature.onboarding.login

import io.reactivex.observers.DisposableObserver
import rx_activity_result2.Result

class ActivityResultObserver(private val request: LoginViewModel.ResultRequest) : DisposableObserver<Result<LoginActivity>>() {
    // Individual results are ignored; success is reported on completion
    override fun onNext(result: Result<LoginActivity>) {
    }

    /**
     * The error is passed to the request's callback unchanged.
     */
    override fun onError(t: Throwable) {
        request.callback.onError(t)
    }

    /**
     * Success reports request.value, not the activity result.
     */
    override fun onComplete() {
        request.callback.onSuccess(request.value)
    }
}
