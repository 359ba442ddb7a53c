package com.velreria.app.feature.beyond.summary.membership

import com.velreria.app.models.Customer

/**
 * The membership screen as its view model drives it.
 */
interface MembershipSummaryView {
    fun showLoading()
    fun hideLoading()
    fun showCustomer(customer: Customer)
    fun clearSubscription()
    fun startPurchase(planId: String)
    fun openPaymentSelection(planId: String)
    fun onCancelRequested(customer: Customer?)
}
