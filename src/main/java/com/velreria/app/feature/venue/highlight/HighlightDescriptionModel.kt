/*
 * Shows one highlight's text as a row, using that text as the row's id.
 */
package com.velreria.app.feature.venue.highlight

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ItemVenueHighlightBinding
import com.velreria.app.models.HighlightDescription

/**
 * One line of a venue's highlights.
 */
class HighlightDescriptionModel(val description: HighlightDescription) : DataBindingEpoxyModel() {

    init {
        // A null text falls back to one fixed id, so several highlights without text would share
        // it.
        id(description.text ?: "")
    }

    override fun getDefaultLayout(): Int = R.layout.item_venue_highlight

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        (binding as ItemVenueHighlightBinding).textHighlight.text = description.text
    }

    /**
     * Equality goes by the HighlightDescription value, so equal descriptions count as an unchanged
     * row.
     */
    override fun equals(other: Any?): Boolean = other is HighlightDescriptionModel && super.equals(other) && description == other.description

    override fun hashCode(): Int = 31 * super.hashCode() + description.hashCode()
}
