/*
 * Builds one list row for a venue's deal, binding its title and a status line, and starts
 * DealRedemptionActivity with the venue and the deal id when the row is tapped. The status checks
 * the redeemedDeals ids before anything the deal reports. So an id in that list shows the redeemed
 * text whatever status the deal carries.
 */
package com.velreria.app.feature.venue.beyond

import android.app.Activity
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ListItemBeyondDealBinding
import com.velreria.app.feature.beyond.deals.DealRedemptionActivity
import com.velreria.app.models.Redemption
import com.velreria.app.models.Venue
import org.jetbrains.anko.startActivity

/**
 * One Beyond deal of a venue, with its status; a tap opens the deal to redeem it.
 */
class RedeemableDealModel(
        val context: Activity,
        val deal: Redemption,
        val venue: Venue,
        val redeemedDeals: ArrayList<Long>
) : DataBindingEpoxyModel() {

    init {
        // The deal's id is the Epoxy model id, so rows are matched across rebuilds by deal.
        id(deal.deal.id)
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_beyond_deal

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ListItemBeyondDealBinding
        binding.textTitle.text = deal.deal.title
        // A listed id wins; otherwise the deal's statusMessage, and when that is null its raw
        // status.
        binding.textStatus.text = if (redeemedDeals.contains(deal.deal.id)) context.getString(R.string.deal_redeemed)
            else deal.statusMessage ?: deal.status
        binding.root.setOnClickListener {
            context.startActivity<DealRedemptionActivity>("venue" to venue, "deal_id" to deal.deal.id)
        }
    }

    /**
     * Apart from the base fields, only deal decides equality, so a change to redeemedDeals or
     * venue alone does not count as a change to the row.
     */
    override fun equals(other: Any?): Boolean = other is RedeemableDealModel && super.equals(other) && deal == other.deal

    override fun hashCode(): Int = 31 * super.hashCode() + deal.hashCode()
}
