/*
 * An Epoxy grid item for one Box. It binds the box into the widget_profile_box_item layout. Its
 * identity comes from the box id, and its equality includes the box.
 */
package com.velreria.app.feature.profilepage

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.WidgetProfileBoxItemBinding
import com.velreria.app.models.Box

/**
 * One of the profile's boxes, as a grid item.
 */
class BoxModel(val context: Context, val box: Box) : DataBindingEpoxyModel() {

    init {
        // The id pairs a fixed prefix with the box id, so each box keeps the same id across
        // rebuilds.
        id("box", box.id)
    }

    override fun getDefaultLayout(): Int = R.layout.widget_profile_box_item

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        (binding as WidgetProfileBoxItemBinding).boxItem.bind(box, false)
    }

    /**
     * The box comparison is added to Epoxy's own check, so a changed box makes Epoxy bind this row
     * again.
     */
    override fun equals(other: Any?): Boolean = other is BoxModel && super.equals(other) && box == other.box

    /**
     * Mixes in the box hash, matching the fields that equals compares.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + box.hashCode()
}
