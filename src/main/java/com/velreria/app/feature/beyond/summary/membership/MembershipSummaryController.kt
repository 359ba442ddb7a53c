/*
 * Builds the membership summary screen as an Epoxy list from the current customer and the loading
 * flag. Nothing is added when the customer or its subscription is null. The order of the add calls
 * sets the display order: plan details, cross-sell, status, loading, payment method, terms,
 * reactivate. The lateinit models must be assigned before buildModels runs, or accessing them
 * throws.
 */
package com.velreria.app.feature.beyond.summary.membership

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.beyond.summary.purchase.PlanDetailsModel
import com.velreria.app.models.Customer
import java.math.BigDecimal

class MembershipSummaryController (val membershipSummaryViewModel: MembershipSummaryViewModel)
    : EpoxyController() {

    var loading: Boolean = false
    var customer: Customer? = null
    lateinit var loadingModel: LoadingModel
    lateinit var planDetailsModel: PlanDetailsModel
    lateinit var crossSellModel: CrossSellModel
    lateinit var membershipTermsModel: MembershipTermsModel
    lateinit var membershipStatusModel: MembershipStatusModel
    lateinit var reactivateMembershipModel: ReactivateMembershipModel
    lateinit var changePaymentMethodModel: ChangePaymentMethodModel

    override fun buildModels() {
        // Each model below takes data from the subscription and is added only when its own
        // condition holds.
        customer?.subscription?.let { subscription ->
            planDetailsModel
                .subscription(subscription)
                .showTitle(false)
                .addIf(subscription.title != null, this)

            // The cross-sell row does not check the loading flag, so it still shows while loading.
            subscription.upgradePlan?.let { upgradePlan ->
                crossSellModel
                    .viewModel(membershipSummaryViewModel)
                    .upgradePlan(upgradePlan)
                    .addTo(this)
            }
            membershipStatusModel
                .viewModel(membershipSummaryViewModel)
                .addIf(!customer?.membershipDetails.isNullOrEmpty(),this)

            loadingModel.addIf(loading,this)

            // For example, a price of 9.99 with suspended null or false and cancelAtPeriodEnd
            // false shows the row. A zero price, a missing plan or price, or loading hides it.
            val showPaymentMethod = !loading && subscription.plan?.price?.let { price ->
                price > BigDecimal.ZERO &&
                        customer?.suspended != true &&
                        subscription.cancelAtPeriodEnd == false
            }?: false
            changePaymentMethodModel
                .viewModel(membershipSummaryViewModel)
                .subscription(subscription)
                .addIf(showPaymentMethod,this)

            // Terms are hidden while loading, or when activation text is null or empty.
            val addTermsAndCondition = !loading && subscription.termsAndConditions?.activation?.isNotEmpty() == true
            membershipTermsModel
                .subscription(subscription)
                .addIf(addTermsAndCondition,this)

            reactivateMembershipModel
                .subscription(subscription)
                .viewModel(membershipSummaryViewModel)
                .addIf(subscription.ctaButtonString?.isNotEmpty() == true,this)
        }
    }
}
