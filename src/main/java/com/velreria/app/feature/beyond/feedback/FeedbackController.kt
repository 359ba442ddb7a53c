/*
 * Turns the loaded feedback form into Epoxy models: an optional header, one choice model per form
 * choice in order, and an optional submit model.
 */
package com.velreria.app.feature.beyond.feedback

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.ModelResolver
import com.velreria.app.models.Customer
import com.velreria.app.models.FeedbackForm

class FeedbackController(val viewModel: FeedbackViewModel, val resolver: ModelResolver): EpoxyController() {

    lateinit var header: FeedbackHeaderModel

    var feedbackForm: FeedbackForm? = null

    lateinit var submit: FeedbackSubmitModel

    var customer: Customer? = null

    override fun buildModels() {
        // Nothing is built until a form is set, so the lateinit header and submit are only read
        // after that.
        val form = feedbackForm ?: return
        header.feedbackForm(form).resolver(resolver).addIf(!form.header.isNullOrEmpty(), this)
        form.choices.forEach { choice ->
            ChoiceModel().label(choice.label).choice(choice).resolver(resolver).viewModel(viewModel).addTo(this)
        }
        // The submit model is skipped when cta is null or empty; customer may still be null here.
        submit.feedbackForm(form).viewModel(viewModel).customer(customer).addIf(!form.cta.isNullOrEmpty(), this)
    }
}
