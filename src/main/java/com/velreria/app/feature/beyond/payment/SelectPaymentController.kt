/*
 * Builds a payment-method picker list from its current fields: an optional Google Pay row, one
 * card row per saved method, then an add-method row. The card rows get the view model, scope
 * provider and both subjects, so selections and edits travel through those shared subjects.
 */
package com.velreria.app.feature.beyond.payment

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.beyond.PaymentMethod
import com.velreria.app.feature.beyond.CustomerPaymentInfo
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.PublishSubject

class SelectPaymentController(
	private val selectPaymentViewModel: PaymentViewModel,
	private val lifecycleScopeProvider: ScopeProvider,
	private val selectCardSubject: PublishSubject<PaymentMethod>,
	private val editCardSubject: PublishSubject<Boolean>
) : EpoxyController() {
	var googlePaySupported = false
	var isEditMode = false
	/**
	 * Both lateinit models must be assigned before the first buildModels call, or reading them
	 * throws.
	 */
	lateinit var googlePayModel: GooglePayModel
	lateinit var addPaymentMethodModel: AddPaymentMethodModel

	var genericCustomerPaymentInfo: CustomerPaymentInfo? = null

	/**
	 * With null payment info the any-check yields null, which does not equal false, so Google Pay
	 * stays hidden until info is set.
	 */
	override fun buildModels() {
		// Google Pay is offered only when it is supported and not already among the saved payment methods.
		googlePayModel.viewModel(selectPaymentViewModel)
			.addIf(!isEditMode && googlePaySupported && genericCustomerPaymentInfo?.paymentMethods?.any { it.type == "android_pay" } == false, this)
		genericCustomerPaymentInfo?.let { info ->
			info.paymentMethods.forEach { paymentMethod ->
				val paymentMethodIdentifier = paymentMethod.id ?: return@forEach
				PaymentCardModel().paymentMethodId(paymentMethodIdentifier)
					.paymentMethod(paymentMethod)
					.customerPaymentInfo(info)
					.viewModel(selectPaymentViewModel)
					.scopeProvider(lifecycleScopeProvider)
					.selectCardSubject(selectCardSubject)
					.editCardSubject(editCardSubject)
					.addTo(this)
			}
		}

		// Edit mode hides both the Google Pay and add rows, leaving only cards.
		addPaymentMethodModel.viewModel(selectPaymentViewModel)
			.addIf(!isEditMode, this)
	}
}
