/*
 * An Epoxy row that binds the empty_state_text layout with the fixed notifications_empty string;
 * it holds no state, so every bind looks the same.
 */
package com.velreria.app.feature.inbox.notification

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.EmptyStateTextBinding

/**
 * Says there are no notifications yet.
 */
class EmptyStateModel : DataBindingEpoxyModel() {

    override fun getDefaultLayout(): Int = R.layout.empty_state_text

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        (binding as EmptyStateTextBinding).text.setText(R.string.notifications_empty)
    }
}
