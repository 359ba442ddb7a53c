package com.velreria.app.feature.inbox

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.BR
import com.velreria.app.R

/**
 * The row of the enable-notifications prompt at the top of an inbox page.
 */
class EnableNotificationModel : DataBindingEpoxyModel() {

    private var viewModel: EnableNotificationViewModel? = null

    fun viewModel(viewModel: EnableNotificationViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.widget_enable_notification

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding.setVariable(BR.viewModel, viewModel)
    }
}
