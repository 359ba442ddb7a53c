/*
 * Defines the redemption screen's cards as DealCardModel subclasses; each picks a layout and maps
 * Redemption fields to a title, a text and an optional button. The cards that act hold a
 * DealViewModel and forward clicks to it: Redeem calls startRedeeming, confirming calls redeem,
 * and rating calls openFeedback. DealConfirmationModel copies the view model's error when it
 * receives the view model, so a new error shows only once the model is built again.
 */
package com.velreria.app.feature.beyond.deals

import com.velreria.app.R
import com.velreria.app.feature.beyond.DealCardModel
import com.velreria.app.models.Redemption

/** The deal and what it offers. */
class DealHeaderModel : DealCardModel<DealHeaderModel>(R.layout.card_deal_header) {
    override fun title(redemption: Redemption) = redemption.deal.title
    override fun text(redemption: Redemption) = redemption.deal.shortDescription
}

/** The deal's details and status; an available deal can be redeemed. */
class DealContentModel : DealCardModel<DealContentModel>(R.layout.card_deal_content) {
    private var viewModel: DealViewModel? = null

    fun viewModel(viewModel: DealViewModel) = apply { onMutation(); this.viewModel = viewModel }

    override fun title(redemption: Redemption) = redemption.statusMessage
    /**
     * Joins only the non-empty parts with newlines; for example, a description and terms with an
     * empty expiry give two lines.
     */
    override fun text(redemption: Redemption) =
            listOf(redemption.deal.description, redemption.deal.expiry, redemption.terms).filter { it.isNotEmpty() }.joinToString("\n")
    /**
     * Only the status "available" gets a Redeem button; any other status returns null, which hides
     * the button.
     */
    override fun action(redemption: Redemption) =
            if (redemption.status == "available") "Redeem" to { viewModel?.startRedeeming(redemption) ?: Unit } else null
}

/** Asks to confirm at the venue; an error of the last try shows under it. */
class DealConfirmationModel : DealCardModel<DealConfirmationModel>(R.layout.card_deal_confirmation) {
    private var viewModel: DealViewModel? = null
    private var error: String? = null

    fun viewModel(viewModel: DealViewModel) = apply {
        onMutation()
        this.viewModel = viewModel
        // Read at build time; startRedeeming clears the error to an empty string before the
        // confirmation is asked for.
        error = viewModel.errorMessage().get()
    }

    override fun title(redemption: Redemption) = redemption.deal.hint ?: redemption.deal.title
    /**
     * A null or empty error falls back to the partner message, so a cleared error shows the normal
     * text.
     */
    override fun text(redemption: Redemption) = error?.takeIf { it.isNotEmpty() } ?: redemption.deal.partnerMessage
    override fun action(redemption: Redemption) = "Confirm redemption" to { viewModel?.redeem(redemption) ?: Unit }

    /**
     * The error joins equality, so a new error rebinds the card.
     */
    override fun equals(other: Any?) = other is DealConfirmationModel && super.equals(other) && error == other.error

    override fun hashCode() = 31 * super.hashCode() + error.hashCode()
}

/** The deal is redeemed: what to tell the staff, and feedback on the visit. */
class DealSuccessModel : DealCardModel<DealSuccessModel>(R.layout.card_deal_success) {
    private var viewModel: DealViewModel? = null

    fun viewModel(viewModel: DealViewModel) = apply { onMutation(); this.viewModel = viewModel }

    override fun title(redemption: Redemption) = redemption.deal.partnerMessage
    /**
     * listOfNotNull drops the missing parts, so the text has one line per present value and is
     * empty when none is present.
     */
    override fun text(redemption: Redemption) =
            listOfNotNull(redemption.refId, redemption.deal.successfulHint, redemption.rewardsEarned?.title).joinToString("\n")
    override fun action(redemption: Redemption) = "Rate your visit" to { viewModel?.openFeedback() ?: Unit }
}

/** A deal redeemed before. */
class DealRedeemedModel : DealCardModel<DealRedeemedModel>(R.layout.card_deal_content_redeemed) {
    override fun title(redemption: Redemption) = redemption.deal.title
    override fun text(redemption: Redemption) = redemption.statusMessage ?: redemption.status
}
