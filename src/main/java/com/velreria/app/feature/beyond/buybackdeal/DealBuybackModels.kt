/*
 * Defines the buy-back screen's cards as DealCardModel subclasses; each one picks a layout and
 * chooses which Redemption fields fill its title, text and button. Cards with a button hold a
 * DealBuybackViewModel set after construction, and their click lambdas call into it, so a click
 * before it is set does nothing. DealBuybackDetailsModel also copies the view model's error when
 * it receives the view model, which makes the error part of its equality.
 */
package com.velreria.app.feature.beyond.buybackdeal

import com.velreria.app.R
import com.velreria.app.feature.beyond.DealCardModel
import com.velreria.app.models.Redemption

/** The deal as redeemed. */
class DealBuybackRedeemedModel : DealCardModel<DealBuybackRedeemedModel>(R.layout.card_deal_content_redeemed) {
    override fun title(redemption: Redemption) = redemption.deal.title
    /**
     * Falls back to the raw status when the server sends no status message.
     */
    override fun text(redemption: Redemption) = redemption.statusMessage ?: redemption.status
}

/** Offers to buy the deal back with reward points. */
class DealBuybackModel : DealCardModel<DealBuybackModel>(R.layout.card_deal_buyback) {
    private var viewModel: DealBuybackViewModel? = null

    /**
     * No onMutation here, and the view model is not part of equality, so swapping it alone is not
     * a change Epoxy sees.
     */
    fun viewModel(viewModel: DealBuybackViewModel) = apply { this.viewModel = viewModel }

    override fun title(redemption: Redemption) = redemption.deal.dealbuyback?.header?.title
    override fun text(redemption: Redemption) = redemption.deal.dealbuyback?.description
    /**
     * Always returns a pair, so this card always shows its button; the label is null when the deal
     * has no buy-back data, and ?: Unit keeps the lambda returning Unit with or without a view
     * model.
     */
    override fun action(redemption: Redemption) =
            redemption.deal.dealbuyback?.ctaButton to { viewModel?.showRewardsDetails() ?: Unit }
}

/** How buying back works, for deals that can't be bought back: rewards go to the rewards shop. */
class DealBuybackEduModel : DealCardModel<DealBuybackEduModel>(R.layout.card_deal_buyback) {
    private var viewModel: DealBuybackViewModel? = null

    fun viewModel(viewModel: DealBuybackViewModel) = apply { this.viewModel = viewModel }

    override fun title(redemption: Redemption) = redemption.rewardsEarned?.title
    /**
     * Reads the redemption's own dealBuyback, where the other buy-back cards read
     * deal.dealbuyback.
     */
    override fun text(redemption: Redemption) = redemption.dealBuyback?.description
    override fun action(redemption: Redemption) = "Rewards shop" to { viewModel?.openRewardsShop() ?: Unit }
}

/** What buying back costs. */
class DealBuybackConfirmationModel : DealCardModel<DealBuybackConfirmationModel>(R.layout.card_deal_confirmation) {
    override fun title(redemption: Redemption) = redemption.deal.dealbuyback?.header?.title
    override fun text(redemption: Redemption) = redemption.deal.dealbuyback?.header?.description
}

/** Confirms the buy-back; an error of the last try shows under it. */
class DealBuybackDetailsModel : DealCardModel<DealBuybackDetailsModel>(R.layout.card_deal_success) {
    private var viewModel: DealBuybackViewModel? = null
    private var error: String? = null

    /**
     * Takes a snapshot of the error at build time, so a new error shows only after the controller
     * builds this model again.
     */
    fun viewModel(viewModel: DealBuybackViewModel) = apply { onMutation(); this.viewModel = viewModel; error = viewModel.errorMessage.get() }

    override fun title(redemption: Redemption) = redemption.deal.title
    override fun text(redemption: Redemption) = error
    override fun action(redemption: Redemption) =
            redemption.deal.dealbuyback?.confirmCtaButton to { viewModel?.buyBack(redemption) ?: Unit }

    /**
     * Adds the error to the base equality, so Epoxy rebinds the card when only the error text
     * changes, e.g. from null to a server message.
     */
    override fun equals(other: Any?) = other is DealBuybackDetailsModel && super.equals(other) && error == other.error

    override fun hashCode() = 31 * super.hashCode() + error.hashCode()
}
