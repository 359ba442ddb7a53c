/*
 * Implemented by the checkout activity and called by PurchaseSummaryViewModel. Callbacks that
 * follow server requests arrive on the UI scheduler.
 */
package com.velreria.app.feature.beyond.summary.purchase

import com.velreria.app.models.Customer
import com.velreria.app.models.Subscription

/**
 * The checkout screen as its view model drives it.
 */
interface PurchaseSummaryView {
    /**
     * Paired with dismissLoader around the preview and subscribe requests.
     */
    fun showLoader()
    fun dismissLoader()
    fun showSubscription(incomingSubscription: Subscription)
    fun trackSummaryView(incomingSubscription: Subscription)
    fun showAlreadyMemberDialog()
    /**
     * Called by openPromoCode to open the promo code entry; dismissLoaderDialog closes it once a
     * code is accepted.
     */
    fun createLoaderDialog()
    fun dismissLoaderDialog()
    /**
     * Receives promo errors: a blank code or the server's message.
     */
    fun showErrorMessage(errorString: String)
    fun openPlanSummary(planId: String)
    fun choosePaymentMethod(planId: String)
    /**
     * Called when activating a paid plan with no payment method, just before the picker opens.
     */
    fun showNoPaymentMethodError()
    /**
     * Called before openPurchaseSuccess with the customer returned by subscribing.
     */
    fun saveCustomer(customer: Customer)
    fun openPurchaseSuccess(customer: Customer)
    fun trackPurchaseError(errorMessage: String)
}
