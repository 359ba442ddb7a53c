package com.velreria.app.feature.selectfoodlocation

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ListItemSimpleVenueBinding
import com.velreria.app.models.Venue

/**
 * One place of the place list (the list's name for its venue row): its name and street; a tap
 * picks it for the post.
 */
class RecyclerBinder(val venue: Venue) : DataBindingEpoxyModel() {

    private var viewModel: SelectFoodViewModel? = null

    init {
        id(venue.id)
    }

    fun viewModel(viewModel: SelectFoodViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.list_item_simple_venue

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ListItemSimpleVenueBinding
        binding.textName.text = venue.name()
        binding.textStreet.text = venue.printStreet()
        binding.root.setOnClickListener { viewModel?.selectVenue(venue) }
    }

    override fun equals(other: Any?): Boolean = other is RecyclerBinder && super.equals(other) && venue === other.venue

    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(venue)
}
