package com.velreria.app.feature.beyond.payment

import com.velreria.app.feature.beyond.CustomerPaymentInfo
import com.velreria.app.feature.beyond.PaymentMethod
import com.stripe.android.model.Source
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The payment picker as its view model drives it: the Stripe customer session and Google Pay
 * calls run through the screen.
 */
interface PaymentView {
    fun bindPaymentInfo(googlePaySupported: Boolean, genericCustomerPaymentInfo: CustomerPaymentInfo)
    fun pickNewSource(): Single<PaymentMethod>
    fun startGooglePayPayment()
    fun setDefaultSource(id: String, type: String): Single<PaymentMethod>
    fun checkGooglePayReady(): Single<Boolean>
    fun createSourceFromGooglePay(googlePaySource: Source): Single<Source>
    fun showLoading()
    fun hideLoading()
    fun showErrorMessage()
    fun returnSelectedSource(selectedSource: PaymentMethod)
    fun deleteSource(id: String): Completable
    fun fetchCustomerInfo(forceUpdate: Boolean): Single<CustomerPaymentInfo>
    fun createSourceFromToken(rawToken: String): Single<Source>
    fun exitEditMode()
}
