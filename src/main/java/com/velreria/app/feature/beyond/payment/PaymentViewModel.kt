package com.velreria.app.feature.beyond.payment

import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.feature.beyond.PaymentMethod
import com.velreria.app.logging.core.AppLogger
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Lists the customer's payment methods (Google Pay when the device supports it), adds a card,
 * turns a Google Pay token into a customer source, deletes a source, and returns the method the
 * user picks after making it the customer's default.
 */
class PaymentViewModel(
        private val view: PaymentView,
        selectCardSubject: PublishSubject<PaymentMethod>,
        private val schedulerProvider: SchedulerProvider
) {
    private val requests = CompositeDisposable()

    private var googlePaySupported = false

    init {
        requests.add(selectCardSubject.subscribe { selectPaymentMethod(it) })
    }

    fun fetchCustomerPaymentInfo() {
        track(view.checkGooglePayReady().onErrorReturnItem(false)
                .flatMap { ready -> view.fetchCustomerInfo(false).map { ready to it } }) { (ready, info) ->
            googlePaySupported = ready
            view.bindPaymentInfo(ready, info)
        }
    }

    /** A card added on Stripe's form shows in the list; a form left without a card changes nothing. */
    fun addPaymentMethod() {
        requests.add(view.pickNewSource().subscribe({ added ->
            if (added.id != null) track(view.fetchCustomerInfo(true)) { view.bindPaymentInfo(googlePaySupported, it) }
        }, { AppLogger.logError(it) }))
    }

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = requests.clear()

    fun startGooglePay() = view.startGooglePayPayment()

    fun handleGooglePayToken(token: String) {
        track(view.createSourceFromToken(token).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .flatMap { view.createSourceFromGooglePay(it) }) {
            selectPaymentMethod(PaymentMethod(id = it.id, type = it.type, sourceType = "android_pay"))
        }
    }

    fun selectPaymentMethod(method: PaymentMethod) {
        val id = method.id ?: return
        track(view.setDefaultSource(id, method.type ?: "card")) { view.returnSelectedSource(it) }
    }

    fun deletePaymentMethod(method: PaymentMethod) {
        val id = method.id ?: return
        track(view.deleteSource(id).andThen(view.fetchCustomerInfo(true))) {
            view.exitEditMode()
            view.bindPaymentInfo(googlePaySupported, it)
        }
    }

    /** Runs a step with the spinner shown; a failure is logged and told to the user. */
    private fun <T> track(step: Single<T>, onSuccess: (T) -> Unit) {
        view.showLoading()
        requests.add(step.observeOn(schedulerProvider.ui()).subscribe({
            view.hideLoading()
            onSuccess(it)
        }, {
            AppLogger.logError(it)
            view.hideLoading()
            view.showErrorMessage()
        }))
    }
}
