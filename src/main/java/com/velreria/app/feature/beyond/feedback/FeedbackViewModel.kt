package com.velreria.app.feature.beyond.feedback

import androidx.databinding.ObservableField
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Choice
import com.velreria.app.models.Customer
import com.velreria.app.models.FeedbackForm
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the cancellation form, keeps the reason the member picks and cancels the membership with
 * it. The membership then stays active until its period ends when the form says so
 * (membership_till).
 */
class FeedbackViewModel(
        private val view: FeedbackView,
        private val stripeAPI: StripeAPI,
        private val schedulerProvider: SchedulerProvider
) {
    val selectedChoice = ObservableField<Choice>()

    private var form: FeedbackForm? = null

    private val requests = CompositeDisposable()

    fun fetchForm() {
        view.showProgress()
        requests.add(stripeAPI.getFeedbackForm()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    form = it
                    view.hideProgress()
                    view.showForm(it)
                }, {
                    AppLogger.logError(it)
                    view.hideProgress()
                    view.showErrorMessage()
                }))
    }

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = requests.clear()

    fun select(choice: Choice) = selectedChoice.set(choice)

    /**
     * Cancels the customer's subscription with the picked reason; nothing happens until a reason is
     * picked or without a subscription to cancel.
     */
    fun submit(customer: Customer?) {
        val reason = selectedChoice.get()?.label ?: return
        val subscriptionId = customer?.subscription?.id ?: return
        view.hideKeyboard()
        view.showProgress()
        requests.add(stripeAPI.cancelSubscription(subscriptionId, reason)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideProgress()
                    view.showRemainderDialog(form?.membershipTill != null)
                }, {
                    AppLogger.logError(it)
                    view.hideProgress()
                    view.showErrorMessage()
                }))
    }
}
