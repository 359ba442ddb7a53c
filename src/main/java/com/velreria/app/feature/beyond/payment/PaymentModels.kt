/*
 * Epoxy rows of the payment picker. The Google Pay and add-card rows forward a tap to the view
 * model. PaymentCardModel shows one saved method: a tap sends it into the shared
 * selectCardSubject, which PaymentViewModel subscribes to, and while bound the row follows
 * editCardSubject to show or hide its delete button.
 */
package com.velreria.app.feature.beyond.payment

import android.view.View
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.velreria.app.feature.beyond.CustomerPaymentInfo
import com.velreria.app.feature.beyond.PaymentMethod
import com.velreria.beyond.R
import com.velreria.beyond.databinding.SelectPaymentPaymentSourceBinding
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * The Google Pay row: pays with Google Pay.
 */
class GooglePayModel : DataBindingEpoxyModel() {
    private var viewModel: PaymentViewModel? = null

    fun viewModel(viewModel: PaymentViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.select_payment_google_pay

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.root.setOnClickListener { viewModel?.startGooglePay() }
    }
}

/**
 * The row that adds a card through Stripe's form.
 */
class AddPaymentMethodModel : DataBindingEpoxyModel() {
    private var viewModel: PaymentViewModel? = null

    fun viewModel(viewModel: PaymentViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.select_payment_add_payment_method

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.root.setOnClickListener { viewModel?.addPaymentMethod() }
    }
}

/**
 * A saved payment method: a tap picks it; in edit mode it shows its delete button instead.
 */
class PaymentCardModel : DataBindingEpoxyModel() {
    private var paymentMethod: PaymentMethod? = null
    private var customerPaymentInfo: CustomerPaymentInfo? = null
    private var viewModel: PaymentViewModel? = null
    private var scopeProvider: ScopeProvider? = null
    private var selectCardSubject: PublishSubject<PaymentMethod>? = null
    private var editCardSubject: PublishSubject<Boolean>? = null
    private var editing: Disposable? = null

    fun paymentMethodId(id: String) = apply { id("payment", id) }

    fun paymentMethod(paymentMethod: PaymentMethod) = apply { this.paymentMethod = paymentMethod }

    fun customerPaymentInfo(info: CustomerPaymentInfo) = apply { customerPaymentInfo = info }

    fun viewModel(viewModel: PaymentViewModel) = apply { this.viewModel = viewModel }

    fun scopeProvider(scopeProvider: ScopeProvider) = apply { this.scopeProvider = scopeProvider }

    fun selectCardSubject(subject: PublishSubject<PaymentMethod>) = apply { selectCardSubject = subject }

    fun editCardSubject(subject: PublishSubject<Boolean>) = apply { editCardSubject = subject }

    override fun getDefaultLayout(): Int = R.layout.select_payment_payment_source

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // The cast holds for this model's fixed layout; any other binding would throw here.
        binding as SelectPaymentPaymentSourceBinding
        val method = paymentMethod ?: return
        // A Google Pay source is keyed by its source type "android_pay", a card by its brand such
        // as "Visa"; the key picks the icon.
        val kind = if (method.sourceType == "android_pay") method.sourceType else method.brand
        // Brand "Visa" with last4 "4242" reads "Visa •••• 4242"; without last4 the key is shown,
        // or the method's type when the key is null.
        binding.cardLabel.text = if (method.last4 != null) "${method.brand} •••• ${method.last4}" else kind ?: method.type
        // A key missing from the registry leaves the icon as it is.
        PaymentMethodRegistry.paymentIcons()[kind]?.let { binding.brandIcon.setImageResource(it) }
        // The delete button's visibility stands for edit mode, so taps in edit mode pick nothing.
        binding.root.setOnClickListener { if (binding.deleteButton.visibility != View.VISIBLE) selectCardSubject?.onNext(method) }
        binding.deleteButton.setOnClickListener { viewModel?.deletePaymentMethod(method) }
        // Ends the previous binding's subscription so a rebound row never has two listeners
        // driving one button.
        editing?.dispose()
        // Without a scope provider, UNBOUND is used, which never ends the subscription by itself;
        // only dispose does. PublishSubject replays nothing, so a newly bound row keeps the
        // layout's delete visibility until the next flag arrives.
        editing = editCardSubject?.`as`(AutoDispose.autoDisposable<Boolean>(scopeProvider ?: ScopeProvider.UNBOUND))
                ?.subscribe { binding.deleteButton.visibility = if (it) View.VISIBLE else View.GONE }
    }

    /**
     * Stops edit updates before the view goes to another model.
     */
    override fun unbind(holder: DataBindingHolder) {
        editing?.dispose()
        super.unbind(holder)
    }

    override fun equals(other: Any?) = other is PaymentCardModel && super.equals(other) && paymentMethod == other.paymentMethod

    override fun hashCode() = 31 * super.hashCode() + paymentMethod.hashCode()
}
