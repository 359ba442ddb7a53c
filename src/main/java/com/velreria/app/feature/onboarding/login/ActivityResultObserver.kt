package com.velreria.app.feature.onboarding.login

import android.app.Activity
import io.reactivex.observers.DisposableObserver
import rx_activity_result2.Result

class ActivityResultObserver(private val request: LoginViewModel.ResultRequest) : DisposableObserver<Result<LoginActivity>>() {
    private var failed = false

    // A result other than RESULT_OK is reported as an error; otherwise success is reported on completion
    override fun onNext(result: Result<LoginActivity>) {
        if (result.resultCode() != Activity.RESULT_OK && !failed) {
            failed = true
            request.callback.onError(Exception("Activity result code: ${result.resultCode()}"))
        }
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
        if (!failed) request.callback.onSuccess(request.value)
    }
}
