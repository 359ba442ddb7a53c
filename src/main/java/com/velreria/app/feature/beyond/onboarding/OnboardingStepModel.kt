package com.velreria.app.feature.beyond.onboarding

import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.beyond.R
import com.velreria.beyond.databinding.OnboardingOrderBinding

/**
 * One page of the Beyond tour, shown from its own layout; the last page (Step4Model) ends the
 * tour through the view model.
 */
abstract class OnboardingStepModel(private val layout: Int) : DataBindingEpoxyModel() {

    var viewModel: OnboardingViewModel? = null

    fun viewModel(viewModel: OnboardingViewModel): OnboardingStepModel {
        onMutation()
        this.viewModel = viewModel
        return this
    }

    override fun getDefaultLayout(): Int = layout

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        if (binding is OnboardingOrderBinding) binding.doneButton.setOnClickListener { viewModel?.dismiss() }
    }
}

class Step1Model : OnboardingStepModel(R.layout.onboarding_partners)

class Step2Model : OnboardingStepModel(R.layout.onboarding_deals)

class Step3Model : OnboardingStepModel(R.layout.onboarding_venue)

class Step4Model : OnboardingStepModel(R.layout.onboarding_order)
