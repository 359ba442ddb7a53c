/*
 * An Epoxy row that binds one deal-info string into list_item_deal_info's text view; the same
 * string also sets the row's id and its equality.
 */
package com.velreria.app.feature.beyond.deals

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ListItemDealInfoBinding

/**
 * One line of what a deal includes.
 */
class DealInfoModel(val info: String) : DataBindingEpoxyModel() {

    init {
        // The id comes from the text, so two rows with the same text in one list share an id.
        id("deal info", info)
    }

    override fun getDefaultLayout(): Int = R.layout.list_item_deal_info

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        (binding as ListItemDealInfoBinding).infoText.text = info
    }

    override fun equals(other: Any?) = other is DealInfoModel && super.equals(other) && info == other.info

    override fun hashCode() = 31 * super.hashCode() + info.hashCode()
}
