/*
 * Epoxy rows of the checkout list. Each setter calls onMutation before changing its field, and
 * state() lists the fields that decide equality, so a rebuild with equal values skips rebinding.
 * Some rows copy values from the view model when their setter runs, such as the payment text and
 * icon or the error message. Those rows show newer values only after the list is built again. Taps
 * go back to PurchaseSummaryViewModel, which does the work.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.velreria.app.R
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.models.Plan
import com.velreria.app.models.Subscription

/** The plan: its title (unless hidden), what it offers and its billing (in full when expanded). */
class PlanDetailsModel : SummaryModel(R.layout.purchase_summary_plan_details) {
    private var subscription: Subscription? = null
    private var expanded = false
    private var showTitle = true

    /**
     * onMutation comes first so that Epoxy can reject changes to a model that is already built
     * into the list.
     */
    fun subscription(subscription: Subscription) = apply { onMutation(); this.subscription = subscription }

    fun expanded(expanded: Boolean) = apply { onMutation(); this.expanded = expanded }

    fun showTitle(showTitle: Boolean) = apply { onMutation(); this.showTitle = showTitle }

    /**
     * expanded and showTitle are part of the state, so toggling either one rebinds the row even
     * with the same subscription.
     */
    override fun state() = listOf(subscription, expanded, showTitle)

    override fun bind(view: View) {
        // A null text hides the view through text(), so showTitle false collapses the title line.
        view.text(R.id.planTitle, if (showTitle) subscription?.title else null)
        // Falls back to the plan's title when the subscription has no subtitle.
        view.text(R.id.planSubtitle, subscription?.subTitle ?: subscription?.plan?.title)
        // listOfNotNull drops the sub-info unless expanded; for example, info "A" and sub-info "B"
        // give "A\nB" when expanded and just "A" when collapsed.
        view.text(R.id.planInfo, listOfNotNull(subscription?.membershipInfo,
                subscription?.membershipSubInfo?.takeIf { expanded }).joinToString("\n"))
    }
}

/** The price, a promo discount, a credit for the current plan and the total; the promo code link. */
class PlanPricingModel : SummaryModel(R.layout.purchase_summary_plan_pricing) {
    private var subscription: Subscription? = null
    private var promoCode: String? = null
    private var viewModel: PurchaseSummaryViewModel? = null

    fun subscription(subscription: Subscription) = apply { onMutation(); this.subscription = subscription }

    /**
     * Only the promo code is copied, and only at build time; later changes to subscriptionInfo
     * show after a rebuild.
     */
    fun subscriptionInfo(subscriptionInfo: StripeAPI.SubscriptionInfo) = apply { onMutation(); promoCode = subscriptionInfo.promoCode }

    fun viewModel(viewModel: PurchaseSummaryViewModel) = apply { onMutation(); this.viewModel = viewModel }

    /**
     * viewModel is left out of the state, so swapping only the view model does not rebind.
     */
    override fun state() = listOf(subscription, promoCode)

    override fun bind(view: View) {
        // With no subscription nothing is bound, and the views keep whatever they showed before.
        val subscription = subscription ?: return
        view.text(R.id.planPrice, "${subscription.subTitle}: ${subscription.priceString}")
        // Each of these lines hides when its part is null; for example, a discount titled "Promo"
        // priced "-5" shows "Promo: -5".
        view.text(R.id.discountText, subscription.discount?.let { "${it.title}: ${it.priceString}" })
        view.text(R.id.prorationText, subscription.proration?.let { "${it.title}: ${it.priceString}" })
        view.text(R.id.totalPrice, subscription.totalPrice?.let { "${it.title}: ${it.priceString}" })
        // An applied code wins over the add-promo prompt; with no code and the field not enabled,
        // the text is null and the button hides.
        val promo = view.text(R.id.promoCodeButton, when {
            promoCode != null -> view.context.getString(R.string.purchase_summary_promo_applied, promoCode)
            subscription.enablePromoField == true -> view.context.getString(R.string.purchase_summary_add_promo)
            else -> null
        })
        // Tapping does nothing once a code is applied, so an applied code can't be replaced from
        // this row.
        promo.setOnClickListener { if (promoCode == null) viewModel?.openPromoCode() }
    }
}

/** The chosen payment method, or a prompt to choose one; tapping opens the picker. */
class PaymentMethodModel : SummaryModel(R.layout.purchase_summary_payment_method) {
    private var viewModel: PurchaseSummaryViewModel? = null
    private var text: String? = null
    private var icon = 0

    fun viewModel(viewModel: PurchaseSummaryViewModel) = apply {
        onMutation()
        this.viewModel = viewModel
        // The label is kept only when a method is selected and the label is not empty; otherwise
        // bind shows the choose-payment prompt.
        text = viewModel.selectedPaymentText().get()?.takeIf { viewModel.isPaymentSelected().get() && it.isNotEmpty() }
        // The icon is read as is; 0 is the view model's starting value.
        icon = viewModel.selectedPaymentIcon().get()
    }

    /**
     * Only text and icon are state, so a rebuild with the same payment does not rebind.
     */
    override fun state() = listOf(text, icon)

    override fun bind(view: View) {
        view.text(R.id.paymentText, text ?: view.context.getString(R.string.purchase_summary_choose_payment))
        view.findViewById<ImageView>(R.id.paymentIcon).setImageResource(icon)
        // The whole row is the tap target.
        view.setOnClickListener { viewModel?.choosePayment() }
    }
}

/** The button that buys the plan, its terms, and the error of the last try. */
class ActivatePlanModel : SummaryModel(R.layout.purchase_summary_activate_plan) {
    private var context: Context? = null
    private var subscription: Subscription? = null
    private var planId: String? = null
    private var viewModel: PurchaseSummaryViewModel? = null
    private var error: String? = null

    fun context(context: Context) = apply { onMutation(); this.context = context }

    fun subscription(subscription: Subscription) = apply { onMutation(); this.subscription = subscription }

    /**
     * planId is not shown, but it is part of the state, so a change of plan rebinds the row.
     */
    fun subscriptionInfo(subscriptionInfo: StripeAPI.SubscriptionInfo) = apply { onMutation(); planId = subscriptionInfo.planId }

    fun viewModel(viewModel: PurchaseSummaryViewModel) = apply {
        onMutation()
        this.viewModel = viewModel
        // This is a snapshot: a newer error shows only once the list is rebuilt and this setter
        // runs again.
        error = viewModel.errorMessage.get()
    }

    override fun state() = listOf(subscription, planId, error)

    override fun bind(view: View) {
        // errorMessage starts as "", which text() hides, so no error line shows before a failure.
        view.text(R.id.activateError, error)
        view.text(R.id.activateButton, subscription?.ctaButtonString).setOnClickListener { viewModel?.activate() }
        // The terms are parsed as HTML in legacy mode, so their markup shows as formatting.
        view.text(R.id.activateTerms, subscription?.terms?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) })
    }
}

/** The other plans on offer; tapping one opens its summary. */
class RelatedPlanModel : SummaryModel(R.layout.purchase_summary_related_plan) {
    private var viewModel: PurchaseSummaryViewModel? = null
    private var asset: String? = null
    private var selectedPlan: String? = null
    private var otherPlans: List<Plan>? = null

    fun viewModel(viewModel: PurchaseSummaryViewModel) = apply { onMutation(); this.viewModel = viewModel }

    fun asset(asset: String?) = apply { onMutation(); this.asset = asset }

    fun selectedPlan(selectedPlan: String?) = apply { onMutation(); this.selectedPlan = selectedPlan }

    fun otherPlans(otherPlans: List<Plan>?) = apply { onMutation(); this.otherPlans = otherPlans }

    /**
     * viewModel is not part of the state, so only plan changes rebind this row.
     */
    override fun state() = listOf(asset, selectedPlan, otherPlans)

    override fun bind(view: View) {
        val list = view.findViewById<LinearLayout>(R.id.relatedPlans)
        // Views are cleared first, since a recycled row may still hold the lines of an earlier
        // bind.
        list.removeAllViews()
        // The plan on screen is left out; for example, plans A, B and C with B selected give lines
        // for A and C.
        otherPlans.orEmpty().filter { it.id != selectedPlan }.forEach { plan ->
            list.addView(TextView(view.context).apply {
                text = view.context.getString(R.string.purchase_summary_switch_to, plan.title)
                // These padding values are in pixels.
                setPadding(0, 16, 0, 16)
                // A plan without an id does nothing when tapped.
                setOnClickListener { plan.id?.let { id -> viewModel?.selectPlan(id) } }
            })
        }
    }
}
