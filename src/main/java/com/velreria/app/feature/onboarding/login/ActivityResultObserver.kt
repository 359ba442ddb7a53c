package com.velreria.app.feature.onboarding.login

import io.reactivex.observers.c_2
import rx_activity_result2.f_2

class ActivityResultObserver(private val request: LoginViewModel.ResultRequest) : c_2<f_2<LoginActivity>>() {
    // Individual results are ignored; success is reported on completion
    override fun g(result: f_2<LoginActivity>) {
    }

    /**
     * The error is passed to the request's callback unchanged.
     */
    override fun a(t: Throwable) {
        request.callback.onError(t)
    }

    /**
     * Success reports request.value, not the activity result.
     */
    override fun b() {
        request.callback.onSuccess(request.value)
    }
}
