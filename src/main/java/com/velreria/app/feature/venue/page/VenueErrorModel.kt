package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R

/**
 * The page's error row: the venue could not be loaded; its button loads it again.
 */
class VenueErrorModel : DataBindingEpoxyModel() {

    private var viewModel: VenueViewModel? = null

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.venue_error_state

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.viewModel, viewModel)
    }
}
