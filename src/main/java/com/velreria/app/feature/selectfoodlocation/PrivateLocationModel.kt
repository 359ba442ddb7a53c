/*
 * Adds the row that keeps a post's place private. A tap asks
 * SelectFoodViewModel.selectPrivateLocation for the private place.
 */
package com.velreria.app.feature.selectfoodlocation

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R

/**
 * The row that keeps a post's place private.
 */
class PrivateLocationModel : DataBindingEpoxyModel() {

    private var viewModel: SelectFoodViewModel? = null

    fun viewModel(viewModel: SelectFoodViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.text_location_private

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // With no view model set, a tap does nothing.
        binding.root.setOnClickListener { viewModel?.selectPrivateLocation() }
    }
}
