/*
 * Binds the venue's insideScoop and the view model as the layout's model and viewModel variables;
 * the layout's own binding expressions decide how they are shown. It implements Epoxy's
 * GeneratedModel itself so that a listener given to onBind runs after each bind, while
 * handlePreBind does nothing.
 */
package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.OnModelBoundListener
import com.velreria.app.BR
import com.velreria.app.R
import com.velreria.app.models.Venue

/**
 * The venue's inside scoop: its title, text and picture; a tap opens the full story.
 */
class InsideScoopModel : DataBindingEpoxyModel(), GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {

    private var venue: Venue? = null
    private var viewModel: VenueViewModel? = null
    private var onBind: OnModelBoundListener<InsideScoopModel, DataBindingHolder>? = null

    fun venue(venue: Venue) = apply { this.venue = venue }

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    fun onBind(listener: OnModelBoundListener<InsideScoopModel, DataBindingHolder>) = apply { onBind = listener }

    override fun getDefaultLayout(): Int = R.layout.venue_inside_scoop

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        // With no venue set, model is bound as null.
        binding.setVariable(BR.model, venue?.insideScoop)
        binding.setVariable(BR.viewModel, viewModel)
    }

    override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: DataBindingHolder, position: Int) {}

    override fun handlePostBind(objectToBind: DataBindingHolder, position: Int) {
        // Runs after the variables are set, with the holder whose binding now carries them, so the
        // listener sees the bound views.
        onBind?.onModelBound(this, objectToBind, position)
    }

    /**
     * Venue compared by identity; a different view model alone does not count as a change.
     */
    override fun equals(other: Any?): Boolean = other is InsideScoopModel && super.equals(other) && venue === other.venue

    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(venue)
}
