/*
 * Shows one day of a venue's week as a row: the short day name and its hours joined by commas.
 */
package com.velreria.app.feature.venue.addresscard

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ItemAddressCardTimingBinding
import com.velreria.app.models.Venue

/**
 * One day of a venue's week: the short day and its hours.
 */
class OpeningHourModel(val hour: Venue.Hour) : DataBindingEpoxyModel() {

    init {
        id(hour.day ?: "")
    }

    override fun getDefaultLayout(): Int = R.layout.item_address_card_timing

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ItemAddressCardTimingBinding
        // A null day leaves the day text empty instead of calling printShortDay.
        binding.textDay.text = hour.day?.let { hour.printShortDay() }
        // For example, hours "9-12" and "14-18" show as "9-12, 14-18"; null hours leave the text
        // empty.
        binding.textHours.text = hour.hours?.joinToString(", ")
    }

    /**
     * Compares hours by identity, so a new Hour object with the same content still counts as
     * changed and is rebound.
     */
    override fun equals(other: Any?): Boolean = other is OpeningHourModel && super.equals(other) && hour === other.hour

    override fun hashCode(): Int = 31 * super.hashCode() + System.identityHashCode(hour)
}
