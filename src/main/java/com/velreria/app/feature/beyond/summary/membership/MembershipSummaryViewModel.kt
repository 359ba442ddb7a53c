package com.velreria.app.feature.beyond.summary.membership

import androidx.lifecycle.MutableLiveData
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Customer
import io.reactivex.disposables.CompositeDisposable

/**
 * The member's membership: loads the customer from the server, and hands the screen's actions
 * (switch or reactivate a plan, change the card, cancel) to the screen. A customer without a
 * subscription has nothing to show: the screen clears its stored one and closes.
 */
class MembershipSummaryViewModel(
        private val view: MembershipSummaryView,
        private val stripeAPI: StripeAPI,
        private val schedulerProvider: SchedulerProvider
) {
    val paymentSelected = MutableLiveData<Boolean>(false)
    val paymentLabel = MutableLiveData<String>()
    val paymentMethodId = MutableLiveData<Int>()

    var customer: Customer? = null
        private set

    private val requests = CompositeDisposable()

    fun reload() {
        view.showLoading()
        requests.add(stripeAPI.getCustomer()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.hideLoading()
                    customer = it
                    if (it.subscription?.id == null) view.clearSubscription() else view.showCustomer(it)
                }, {
                    AppLogger.logError(it)
                    view.hideLoading()
                }))
    }

    fun startPurchase(planId: String?) = planId?.let { view.startPurchase(it) }

    fun changePaymentMethod() = view.openPaymentSelection(customer?.subscription?.plan?.id ?: "")

    fun cancelMembership() = view.onCancelRequested(customer)
}
