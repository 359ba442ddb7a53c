/*
 * Rows of the membership summary, built on SummaryModel. Data setters call onMutation before
 * changing fields, state() lists the data values a row is built from, and bind writes them to
 * views through view.text, whose result takes the click listener. Rows that copy values from the
 * view model do so inside viewModel(...), so later changes there show only after another call.
 * Every click goes back to MembershipSummaryViewModel.
 */
package com.velreria.app.feature.beyond.summary.membership

import android.view.View
import android.widget.ImageView
import com.velreria.app.R
import com.velreria.app.feature.beyond.summary.purchase.SummaryModel
import com.velreria.app.models.Subscription
import com.velreria.app.models.UpgradePlan

/** Offers the upgrade plan; its button opens that plan's checkout. */
class CrossSellModel : SummaryModel(R.layout.membership_summary_cross_sell) {
    private var viewModel: MembershipSummaryViewModel? = null
    private var upgradePlan: UpgradePlan? = null

    fun viewModel(viewModel: MembershipSummaryViewModel) = apply { onMutation(); this.viewModel = viewModel }

    fun upgradePlan(upgradePlan: UpgradePlan) = apply { onMutation(); this.upgradePlan = upgradePlan }

    override fun state() = listOf(upgradePlan)

    override fun bind(view: View) {
        view.text(R.id.crossSellText, upgradePlan?.description)
        // With no plan set, startPurchase gets a null id.
        view.text(R.id.crossSellButton, upgradePlan?.ctaString).setOnClickListener { viewModel?.startPurchase(upgradePlan?.id) }
    }
}

/** The membership's details and status, with the cancel button while the membership renews. */
class MembershipStatusModel : SummaryModel(R.layout.membership_summary_details) {
    private var viewModel: MembershipSummaryViewModel? = null
    private var details: String? = null
    private var cancelCta: String? = null

    fun viewModel(viewModel: MembershipSummaryViewModel) = apply {
        onMutation()
        this.viewModel = viewModel
        val customer = viewModel.customer
        // Each entry becomes its title and content on two lines, with entries split by a blank
        // line: {"Plan","Monthly"} and {"Price","9.99"} give "Plan\nMonthly\n\nPrice\n9.99"; no
        // customer or no details give an empty string.
        details = customer?.membershipDetails.orEmpty().joinToString("\n\n") { "${it.title}\n${it.content}" }
        // Set only when showCancelMembershipButton is exactly true; null or false leaves no cancel
        // text.
        cancelCta = customer?.subscription?.takeIf { it.showCancelMembershipButton == true }?.cancelMembershipCta
    }

    override fun state() = listOf(details, cancelCta)

    override fun bind(view: View) {
        view.text(R.id.membershipDetails, details)
        view.text(R.id.cancelMembershipButton, cancelCta).setOnClickListener { viewModel?.cancelMembership() }
    }
}

/** The card the membership is paid with; tapping opens the picker. */
class ChangePaymentMethodModel : SummaryModel(R.layout.membership_summary_payment_method) {
    private var viewModel: MembershipSummaryViewModel? = null
    private var subscription: Subscription? = null
    private var label: String? = null
    private var icon = 0

    fun viewModel(viewModel: MembershipSummaryViewModel) = apply {
        onMutation()
        this.viewModel = viewModel
        // The label is kept only when a payment is marked selected and the label isn't empty;
        // otherwise bind falls back to the choose-payment string.
        label = viewModel.paymentLabel.value?.takeIf { viewModel.paymentSelected.value == true && it.isNotEmpty() }
        // The value is passed to setImageResource as a drawable resource, and is 0 when unset.
        icon = viewModel.paymentMethodId.value ?: 0
    }

    fun subscription(subscription: Subscription) = apply { onMutation(); this.subscription = subscription }

    override fun state() = listOf(subscription, label, icon)

    override fun bind(view: View) {
        view.text(R.id.paymentText, label ?: view.context.getString(R.string.purchase_summary_choose_payment))
        view.findViewById<ImageView>(R.id.paymentIcon).setImageResource(icon)
        view.setOnClickListener { viewModel?.changePaymentMethod() }
    }
}

/** Where the membership's terms are. */
class MembershipTermsModel : SummaryModel(R.layout.membership_summary_terms) {
    private var subscription: Subscription? = null

    fun subscription(subscription: Subscription) = apply { onMutation(); this.subscription = subscription }

    override fun state() = listOf(subscription)

    override fun bind(view: View) {
        // Puts the terms and the activation text on separate lines; a missing part is dropped, and
        // with both missing the text is empty.
        view.text(R.id.membershipTerms, listOfNotNull(subscription?.terms, subscription?.termsAndConditions?.activation).joinToString("\n"))
    }
}

/** Reactivates a membership that is set to end: its button opens the plan's checkout again. */
class ReactivateMembershipModel : SummaryModel(R.layout.membership_summary_reactivate) {
    private var viewModel: MembershipSummaryViewModel? = null
    private var subscription: Subscription? = null

    fun viewModel(viewModel: MembershipSummaryViewModel) = apply { onMutation(); this.viewModel = viewModel }

    fun subscription(subscription: Subscription) = apply { onMutation(); this.subscription = subscription }

    override fun state() = listOf(subscription)

    override fun bind(view: View) {
        // A subscription without a plan passes a null id.
        view.text(R.id.reactivateButton, subscription?.ctaButtonString).setOnClickListener { viewModel?.startPurchase(subscription?.plan?.id) }
    }
}
