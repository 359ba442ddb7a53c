/*
 * An Epoxy model that draws one tag of a partner venue: its label, with background and text
 * colours parsed from the server's colour strings. A missing or unparseable colour falls back to
 * light grey for the background and black for the text.
 */
package com.velreria.app.feature.beyond

import android.content.Context
import android.graphics.Color
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.BeyondVenueTag
import com.velreria.app.databinding.BeyondVenueTagBinding

/**
 * A partner venue's tag: its label on the tag's colour, in the label colour the server gives.
 */
class BeyondVenueTagModel(val context: Context, val tag: BeyondVenueTag) : DataBindingEpoxyModel() {

    init {
        id("beyond tag", tag.label ?: "")
    }

    override fun getDefaultLayout(): Int = R.layout.beyond_venue_tag

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as BeyondVenueTagBinding
        binding.tagText.text = tag.label
        binding.tagText.setBackgroundColor(parse(tag.color, Color.LTGRAY))
        binding.tagText.setTextColor(parse(tag.labelColor, Color.BLACK))
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown string such as "blue-ish",
     * and that case returns the default colour instead.
     */
    private fun parse(color: String?, default: Int) = try {
        if (color == null) default else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        default
    }

    override fun equals(other: Any?) = other is BeyondVenueTagModel && super.equals(other) && tag == other.tag

    override fun hashCode() = 31 * super.hashCode() + tag.hashCode()
}
