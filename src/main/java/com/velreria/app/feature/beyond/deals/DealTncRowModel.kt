/*
 * An Epoxy row whose root view is a TextView; bind writes one term into it, and the same term sets
 * the row's id and equality.
 */
package com.velreria.app.feature.beyond.deals

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * One of a deal's terms and conditions.
 */
class DealTncRowModel(val term: String) : EpoxyModel<TextView>() {

    init {
        // Identical terms get the same id.
        id("deal term", term)
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_deal_tnc

    override fun bind(view: TextView) {
        view.text = term
    }

    override fun equals(other: Any?) = other is DealTncRowModel && super.equals(other) && term == other.term

    override fun hashCode() = 31 * super.hashCode() + term.hashCode()
}
