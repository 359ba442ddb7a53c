package com.velreria.app.feature.selectfoodlocation

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R

/**
 * The last row of the place list: the place isn't there, so add it.
 */
class LocationNotFoundModel : DataBindingEpoxyModel() {

    private var viewModel: SelectFoodViewModel? = null

    fun viewModel(viewModel: SelectFoodViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.text_location_not_found

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.root.setOnClickListener { viewModel?.addNewVenue() }
    }
}
