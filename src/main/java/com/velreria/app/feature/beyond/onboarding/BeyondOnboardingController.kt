/*
 * Supplies the onboarding pages as four Epoxy models, all bound to the same view model. They are
 * added in a fixed order, so the page index is the step number minus one.
 */
package com.velreria.app.feature.beyond.onboarding

import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.EpoxyController

class BeyondOnboardingController(val viewModel: OnboardingViewModel) : EpoxyController() {
    @AutoModel
    lateinit var step1Model: Step1Model

    @AutoModel
    lateinit var step2Model: Step2Model

    @AutoModel
    lateinit var step3Model: Step3Model

    @AutoModel
    lateinit var step4Model: Step4Model

    override fun buildModels() {
        step1Model.viewModel(viewModel).addTo(this)
        step2Model.viewModel(viewModel).addTo(this)
        step3Model.viewModel(viewModel).addTo(this)
        step4Model.viewModel(viewModel).addTo(this)
    }
}
