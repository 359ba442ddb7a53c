/*
 * Passes the whole venue and the view model to the layout as its model and viewModel variables,
 * and the layout's binding expressions read what they show from those two.
 */
package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R
import com.velreria.app.models.Venue

/**
 * The venue's recommended dishes, by name; a tap opens the popular dishes.
 */
class RecommendedDishModel : DataBindingEpoxyModel() {

    private var venue: Venue? = null
    private var viewModel: VenueViewModel? = null

    fun venue(venue: Venue) = apply { this.venue = venue }

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.venue_recommended_dish

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.model, venue)
        binding.setVariable(BR.viewModel, viewModel)
    }

    /**
     * Only the venue's identity decides equality, so binding another view model to the same venue
     * object counts as unchanged.
     */
    override fun equals(other: Any?): Boolean = other is RecommendedDishModel && super.equals(other) && venue === other.venue

    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(venue)
}
