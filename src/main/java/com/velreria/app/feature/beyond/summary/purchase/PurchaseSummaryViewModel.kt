/*
 * Drives the checkout. onCustomerLoaded starts a preview of the plan, promo code and partner held
 * in the shared subscriptionInfo, and an accepted promo code is stored there and triggers a new
 * preview. activate subscribes straight away, or, for a paid plan with no payment method, opens
 * the picker and sets activateAfterPayment so that onPaymentSelectionClosed subscribes later.
 * Every request joins requests and returns on the UI scheduler. Preview and subscribe failures go
 * to errorMessage and to purchase-error tracking.
 */
package com.velreria.app.feature.beyond.summary.purchase

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.feature.ErrorHandler
import com.velreria.app.helpers.Global
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Subscription
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.util.UUID

/**
 * Checkout: previews the plan in subscriptionInfo (with its promo code and partner), checks promo
 * codes, and subscribes once a payment method is chosen for a paid plan. The server decides the
 * price and whether the payment goes through.
 */
class PurchaseSummaryViewModel(
        private val view: PurchaseSummaryView,
        private val stripeAPI: StripeAPI,
        private val subscriptionInfo: StripeAPI.SubscriptionInfo,
        private val global: Global,
        private val schedulerProvider: SchedulerProvider
) {
    /**
     * The getters below hand out these same objects, so whoever sets them and the payment row
     * share one state; paymentSelected decides both activate and onPaymentSelectionClosed.
     */
    private val paymentSelected = ObservableBoolean(false)
    private val paymentText = ObservableField<String>("")
    private val paymentIcon = ObservableInt(0)

    /** The last error of subscribing, shown under the activate button. */
    val errorMessage = ObservableField<String>("")

    /**
     * The last successful preview, kept so errors and payment changes can redraw it; it stays null
     * until a preview succeeds.
     */
    var subscription: Subscription? = null
        private set

    /** Set when activating waits for a payment method to be picked. */
    private var activateAfterPayment = false

    private val requests = CompositeDisposable()

    fun isPaymentSelected() = paymentSelected

    fun selectedPaymentText() = paymentText

    fun selectedPaymentIcon() = paymentIcon

    /** The Stripe customer is known: preview the plan. */
    fun onCustomerLoaded() = loadPreview()

    /** Shows the picked method on the payment row. */
    fun onPaymentMethodSelected() {
        // Clears the last subscribe error, since a new method may succeed.
        errorMessage.set("")
        // Redraws only if a preview has already loaded.
        subscription?.let { view.showSubscription(it) }
    }

    fun onPaymentSelectionClosed() {
        // Subscribes only if activate asked for a payment method and one is now selected; closing
        // with none keeps the flag, so a later close with a method still buys.
        if (activateAfterPayment && paymentSelected.get()) {
            activateAfterPayment = false
            subscribe()
        }
    }

    fun openPromoCode() = view.createLoaderDialog()

    fun applyPromoCode(code: String) {
        // A blank code is refused before any request.
        if (code.isBlank()) {
            view.showErrorMessage("Please enter a promo code")
            return
        }
        // The code is trimmed both here and when stored; for example, " SAVE10 " is sent and kept
        // as "SAVE10".
        requests.add(stripeAPI.validatePromo(code.trim(), subscriptionInfo.planId ?: "")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The code is stored only after the server accepts it, and the preview reloads
                    // with it so the server can reprice.
                    subscriptionInfo.promoCode = code.trim()
                    view.dismissLoaderDialog()
                    loadPreview()
                }, {
                    AppLogger.logError(it)
                    // The dialog stays open on failure, so the code can be edited and tried again.
                    view.showErrorMessage(ErrorHandler.serverMessage(it))
                }))
    }

    fun selectPlan(planId: String) = view.openPlanSummary(planId)

    fun choosePayment() = view.choosePaymentMethod(subscriptionInfo.planId ?: "")

    /** A paid plan needs a payment method first; the purchase follows once one is picked. */
    fun activate() {
        // A plan with no price counts as free; for example, a price of 9.99 with no method opens
        // the picker, while a price of 0 subscribes at once.
        val price = subscription?.plan?.price ?: BigDecimal.ZERO
        // The > operator uses compareTo, so a price of 0.00 also counts as zero.
        if (price > BigDecimal.ZERO && !paymentSelected.get()) {
            activateAfterPayment = true
            view.showNoPaymentMethodError()
            choosePayment()
            return
        }
        subscribe()
    }

    private fun loadPreview() {
        view.showLoader()
        // A null plan id or partner is sent as "", while the promo code may be sent as null.
        requests.add(stripeAPI.previewSubscription(subscriptionInfo.planId ?: "", subscriptionInfo.promoCode, subscriptionInfo.partner ?: "")
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.dismissLoader()
                    subscription = it
                    view.showSubscription(it)
                    // Tracked after every successful preview, including the ones that follow a
                    // promo code.
                    view.trackSummaryView(it)
                    val current = global.owner?.customer?.subscription
                    // Warns only when the owner's current subscription is active and its non-null
                    // plan id equals the preview's plan id.
                    if (current?.status == "active" && current.plan?.id != null && current.plan.id == it.plan?.id) {
                        view.showAlreadyMemberDialog()
                    }
                }, {
                    AppLogger.logError(it)
                    view.dismissLoader()
                    val message = ErrorHandler.serverMessage(it)
                    // Preview failures also appear under the activate button.
                    errorMessage.set(message)
                    view.trackPurchaseError(message)
                }))
    }

    private fun subscribe() {
        // A fresh key for each try, so Stripe treats repeats of one request as one purchase, while
        // a retry after a failure counts as a new attempt.
        subscriptionInfo.idempotencyKey = UUID.randomUUID().toString()
        view.showLoader()
        requests.add(stripeAPI.subscribe(subscriptionInfo)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    view.dismissLoader()
                    // The customer is saved before the success screen opens.
                    view.saveCustomer(it)
                    view.openPurchaseSuccess(it)
                }, {
                    AppLogger.logError(it)
                    view.dismissLoader()
                    val message = ErrorHandler.serverMessage(it)
                    errorMessage.set(message)
                    view.trackPurchaseError(message)
                    // Redraws the last preview so that rows built from errorMessage can pick up
                    // the new message.
                    subscription?.let { shown -> view.showSubscription(shown) }
                }))
    }
}
