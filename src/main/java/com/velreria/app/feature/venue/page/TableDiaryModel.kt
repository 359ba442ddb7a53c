/*
 * Shows a plural count of the venue's history entries and binds the view model for the layout.
 * Every bind also reports a recommendations view, going through the view model to its navigator.
 */
package com.velreria.app.feature.venue.page

import android.app.Activity
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R
import com.velreria.app.databinding.VenueDiaryBinding
import com.velreria.app.models.ActivityStream

/**
 * The venue's table diary: how many posts and comments its history holds; a tap opens it.
 */
class TableDiaryModel : DataBindingEpoxyModel() {

    private var context: Activity? = null
    private var viewModel: VenueViewModel? = null
    /**
     * Only the list's size is kept; it stays 0 until streams is called.
     */
    private var count = 0

    fun context(context: Activity) = apply { this.context = context }

    fun viewModel(viewModel: VenueViewModel) = apply { this.viewModel = viewModel }

    fun streams(streams: List<ActivityStream<*>>) = apply { count = streams.size }

    override fun getDefaultLayout(): Int = R.layout.venue_diary

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.viewModel, viewModel)
        binding as VenueDiaryBinding
        // The count both picks the plural form and fills its placeholder: in English, 1 picks the
        // one form and 3 the other form, shown with 3.
        binding.textCount.text = binding.root.resources.getQuantityString(R.plurals.count_diary_entries, count, count)
        // Runs on every bind, so each rebind of the row tracks the view again.
        viewModel?.trackRecommendationsView()
    }

    /**
     * Only the count decides equality; context and view model do not.
     */
    override fun equals(other: Any?): Boolean = other is TableDiaryModel && super.equals(other) && count == other.count

    override fun hashCode(): Int = 31 * super.hashCode() + count
}
