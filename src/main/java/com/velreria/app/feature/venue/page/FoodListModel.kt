/*
 * Heads the venue's posts, choosing between two titles by whether the food list is empty.
 */
package com.velreria.app.feature.venue.page

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.VenueReviewsBinding
import com.velreria.app.models.Food

/**
 * Heads the venue's posts on its page, or says there are none yet.
 */
class FoodListModel(val foods: List<Food>) : DataBindingEpoxyModel() {

    /**
     * Only emptiness is kept, read once at construction, so later changes to the list's contents
     * don't reach the title.
     */
    private val empty = foods.isEmpty()

    init {
        // Fixed id: a controller can hold only one of these headers.
        id("venue reviews")
    }

    override fun getDefaultLayout(): Int = R.layout.venue_reviews

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as VenueReviewsBinding
        binding.textTitle.setText(if (empty) R.string.venue_no_reviews else R.string.venue_reviews)
    }

    /**
     * Equal whenever both lists are empty or both are not, so a list of another size still counts
     * as the same row.
     */
    override fun equals(other: Any?): Boolean = other is FoodListModel && super.equals(other) && empty == other.empty

    override fun hashCode(): Int = 31 * super.hashCode() + empty.hashCode()
}
