/*
 * Chooses which Epoxy models make up the deal redemption screen, based on the redemption and the
 * showRewardsDetails flag. The activity sets these properties and then calls requestModelBuild,
 * which runs buildModels.
 */
package com.velreria.app.feature.beyond.buybackdeal

import android.content.Context
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Redemption

class DealBuybackController(
        val context: Context,
        val viewModel: DealBuybackViewModel
) : EpoxyController() {

    @AutoModel
    lateinit var dealBuybackModel: DealBuybackModel

    @AutoModel
    lateinit var dealBuybackEduModel: DealBuybackEduModel

    @AutoModel
    lateinit var dealBuybackRedeemedModel: DealBuybackRedeemedModel

    @AutoModel
    lateinit var dealBuybackConfirmationModel: DealBuybackConfirmationModel

    @AutoModel
    lateinit var dealBuybackDetailsModel: DealBuybackDetailsModel

    var redemption: Redemption? = null

    /**
     * Nullable, and null is treated like true, because buildModels checks it only with == false.
     */
    var showRewardsDetails: Boolean? = false

    /**
     * With buyback true and the flag false, it shows the redeemed model and then the deal model.
     * With buyback true and the flag true or null, it shows the confirmation and details models.
     * With buyback false or null, it shows the redeemed and edu models. If redemption is null,
     * nothing is added.
     */
    override fun buildModels() {
        // Inside run, this is the redemption, so addTo needs the labeled
        // this@DealBuybackController to reach the controller.
        redemption?.run {
            if (deal.dealbuyback?.buyback == true) {
                if (showRewardsDetails == false) {
                    dealBuybackRedeemedModel
                            .redemption(this)
                            .addTo(this@DealBuybackController)
                    dealBuybackModel
                            .redemption(this)
                            .viewModel(viewModel)
                            .addTo(this@DealBuybackController)
                } else {
                    dealBuybackConfirmationModel
                            .redemption(this)
                            .addTo(this@DealBuybackController)
                    dealBuybackDetailsModel
                            .redemption(this)
                            .viewModel(viewModel)
                            .addTo(this@DealBuybackController)
                }
            } else {
                dealBuybackRedeemedModel
                        .redemption(this)
                        .addTo(this@DealBuybackController)
                dealBuybackEduModel
                        .redemption(this)
                        .viewModel(viewModel)
                        .addTo(this@DealBuybackController)
            }
        }
    }

}
