package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R

/**
 * Asks the user for feedback on a venue they have a pending visit to; its button opens the form.
 */
class VenueFeedbackModel : DataBindingEpoxyModel() {

    private var viewModel: VenueViewModel? = null

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.venue_feedback

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.viewModel, viewModel)
    }
}
