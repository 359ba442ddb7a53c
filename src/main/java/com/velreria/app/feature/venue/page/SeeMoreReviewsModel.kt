package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R

/**
 * Closes the page's posts when there are more: opens all of the venue's reviews.
 */
class SeeMoreReviewsModel : DataBindingEpoxyModel() {

    private var viewModel: VenueViewModel? = null

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.card_see_more_reviews

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.viewModel, viewModel)
    }
}
