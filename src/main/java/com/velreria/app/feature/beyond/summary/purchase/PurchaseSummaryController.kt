/*
 * Builds the purchase summary list with Epoxy from the current subscription and loading flag.
 * While subscription is null, nothing is added and the list is empty. Models are added in a fixed
 * order: related plans, details, pricing, loading, payment method, activate button. Each model is
 * added only when the subscription carries the data it shows.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.feature.LoadingModel
import com.velreria.app.models.Subscription
import java.math.BigDecimal

class PurchaseSummaryController(val context: Context, val viewModel: PurchaseSummaryViewModel, val subscriptionInfo: StripeAPI.SubscriptionInfo) : EpoxyController() {
    var subscription:Subscription?=null
    var loading=false
    lateinit var loadingModel:LoadingModel
    lateinit var planPricingModel: PlanPricingModel
    lateinit var planDetailsModel: PlanDetailsModel
    lateinit var paymentMethodModel: PaymentMethodModel
    lateinit var activatePlanModel: ActivatePlanModel
    lateinit var relatedPlanModel: RelatedPlanModel
    override fun buildModels() {
        // The lambda parameter shadows the field, so every model below reads one non-null
        // snapshot.
        subscription?.let { subscription ->
            relatedPlanModel
                    .viewModel(viewModel)
                    .asset(subscription.plan?.asset)
                    .selectedPlan(subscription.relatedPlans?.selectedPlan)
                    .otherPlans(subscription.relatedPlans?.otherPlans)
                    .addIf(subscription.relatedPlans!=null, this)
            planDetailsModel.subscription(subscription)
                    .expanded(true)
                    .addIf(subscription.title != null, this)
            planPricingModel.subscription(subscription).subscriptionInfo(subscriptionInfo).viewModel(viewModel)
                    .addIf(subscription.subTitle != null && subscription.priceString != null, this)
            // Loading and payment method are exclusive: while loading, the spinner shows and the
            // payment row is hidden. BigDecimal compareTo returns 1 only above zero, so a price of
            // 0.00 gives 0 and hides the row, and a null price gives null, which also hides it.
            loadingModel.addIf(loading, this)
            // A payment method is only needed for paid plans
            paymentMethodModel.viewModel(viewModel)
                    .addIf(!loading && subscription.plan?.price?.compareTo(BigDecimal.ZERO) == 1, this)
            // The activate button needs a non-null, non-empty CTA text.
            activatePlanModel.context(context).subscription(subscription).subscriptionInfo(subscriptionInfo).viewModel(viewModel)
                    .addIf(!subscription.ctaButtonString.isNullOrEmpty(),this)
        }
    }
}
