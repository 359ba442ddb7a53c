/*
 * Binds the venue and view model as layout variables, then, for a venue with Beyond data, fills
 * two nested lists: one controller for the deals and one for the terms. Every bind makes fresh
 * controllers and attaches them to the nested recycler views, so nothing is carried over from an
 * earlier bind.
 */
package com.velreria.app.feature.venue.page

import android.app.Activity
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R
import com.velreria.app.databinding.VenueBeyondBinding
import com.velreria.app.feature.venue.beyond.BeyondDealsController
import com.velreria.app.feature.venue.beyond.BeyondInfoController
import com.velreria.app.models.Venue

/**
 * The Beyond card of a partner venue: its deals, its terms, and the member's referral.
 */
class VenueBeyondModel : DataBindingEpoxyModel() {

    private var context: Activity? = null
    private var venue: Venue? = null
    private var viewModel: VenueViewModel? = null

    fun context(context: Activity) = apply { this.context = context }

    fun venue(venue: Venue) = apply { this.venue = venue }

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.venue_beyond

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, venue)
        binding.setVariable(BR.viewModel, viewModel)
        // Without an activity, a venue or its beyond data, only the two variables are bound and
        // the nested lists are left as they were.
        val activity = context ?: return
        val venue = venue ?: return
        val beyond = venue.beyond ?: return
        binding as VenueBeyondBinding
        val deals = BeyondDealsController(activity)
        deals.venue = venue
        beyond.redemption?.let { deals.deals.addAll(it) }
        // Collects the ids of entries already marked redeemed; a null redemption list gives none.
        deals.redeemedDeals.addAll(beyond.redemption.orEmpty().filter { it.redeemed }.map { it.deal.id })
        binding.recyclerDeals.setController(deals)
        // The deals and redeemed ids are added before the build is requested, so the first build
        // already has them.
        deals.requestModelBuild()
        val terms = BeyondInfoController(activity, venue)
        beyond.additionalInfo?.let { terms.terms.addAll(it) }
        binding.recyclerTerms.setController(terms)
        // Same order for the terms: data first, then the build.
        terms.requestModelBuild()
    }

    /**
     * Venue compared by identity; context and view model are ignored.
     */
    override fun equals(other: Any?): Boolean = other is VenueBeyondModel && super.equals(other) && venue === other.venue

    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(venue)
}
