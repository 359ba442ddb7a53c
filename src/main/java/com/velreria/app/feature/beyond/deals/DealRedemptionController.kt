/*
 * Builds the deal redemption screen as Epoxy models. The redemption and three flags decide which
 * of the header, content, confirmation, success or redeemed models appear. Callers set these
 * fields and then request a rebuild.
 */
package com.velreria.app.feature.beyond.deals

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Redemption

class DealRedemptionController(val viewModel: DealViewModel): EpoxyController() {

    lateinit var dealHeaderModel: DealHeaderModel
    lateinit var dealContentModel: DealContentModel
    lateinit var dealConfirmationModel: DealConfirmationModel
    lateinit var dealSuccessModel: DealSuccessModel
    lateinit var dealRedeemedModel: DealRedeemedModel
    var redemption: Redemption? = null
    var redeemedDeal = false
    var isRedeeming = false
    var hasRedeemed = false
    override fun buildModels() {
        // Nothing is built until a redemption is set, so the lateinit models are only read once
        // one exists.
        val redemption = redemption ?: return
        if (redeemedDeal) {
            dealHeaderModel.redemption(redemption).addTo(this)
            dealRedeemedModel.redemption(redemption).addTo(this)
        } else {
            // With every flag false, the header and content show. Setting isRedeeming swaps the
            // content for the confirmation, and setting hasRedeemed leaves only the success model.
            dealHeaderModel.redemption(redemption).addIf(!hasRedeemed, this)
            dealContentModel.redemption(redemption).viewModel(viewModel).addIf(!isRedeeming && !hasRedeemed, this)
            dealConfirmationModel.redemption(redemption).viewModel(viewModel).addIf(isRedeeming && !hasRedeemed, this)
            dealSuccessModel.redemption(redemption).viewModel(viewModel).addIf(hasRedeemed, this)
        }
    }
}
