/*
 * An Epoxy row for a promoted venue. setViewModel and setVenue are chained before the row is
 * added, and setDataBindingVariables passes the venue and the view model to
 * card_inline_marketing's binding.
 */
package com.velreria.app.feature.marketing.models

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.VenueItem
import com.velreria.app.databinding.CardInlineMarketingBinding

/**
 * A venue promoted among the results (search, Beyond): tapping it opens the venue.
 */
class BeyondMarketingModel : DataBindingEpoxyModel() {
    private var viewModel: MarketingViewModel? = null
    /**
     * Unset until setVenue; binding before that throws.
     */
    lateinit var marketing: VenueItem
    lateinit var binding: CardInlineMarketingBinding

    fun setViewModel(viewModel: MarketingViewModel): BeyondMarketingModel {
        this.viewModel = viewModel
        return this
    }

    fun setVenue(venue: VenueItem): BeyondMarketingModel {
        marketing = venue
        // The row's id comes from the venue, so setVenue must be called before the model reaches
        // the list.
        id("marketing", venue.id)
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.card_inline_marketing

    override fun buildView(parent: ViewGroup): View =
            CardInlineMarketingBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        this.binding = binding as CardInlineMarketingBinding
        this.binding.model = marketing
        this.binding.viewModel = viewModel
    }
}
