/*
 * Defines the feedback form's Epoxy rows: a header, one ChoiceModel per reason, and a submit
 * button. The rows share the FeedbackViewModel. A choice's click hands it to select, and each
 * bound choice listens to selectedChoice to redraw its checked state. The submit row passes its
 * customer to submit. Only the form data, or the choice, take part in equality, so a view model,
 * resolver or customer set through the builders does not by itself make Epoxy rebind a row.
 */
package com.velreria.app.feature.beyond.feedback

import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.feature.ModelResolver
import com.velreria.app.models.Choice
import com.velreria.app.models.Customer
import com.velreria.app.models.FeedbackForm
import com.velreria.beyond.R
import com.velreria.beyond.databinding.FeedbackChoiceBinding
import com.velreria.beyond.databinding.FeedbackHeaderBinding
import com.velreria.beyond.databinding.FeedbackSubmitBinding

/**
 * The form's question and, for a member whose period runs on, until when the membership stays.
 */
class FeedbackHeaderModel : DataBindingEpoxyModel() {
    private var feedbackForm: FeedbackForm? = null
    private var resolver: ModelResolver? = null

    /**
     * Only the form calls onMutation; the resolver below does not count as a change.
     */
    fun feedbackForm(form: FeedbackForm) = apply { onMutation(); feedbackForm = form }

    fun resolver(resolver: ModelResolver) = apply { this.resolver = resolver }

    override fun getDefaultLayout(): Int = R.layout.feedback_header

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as FeedbackHeaderBinding
        binding.headerText.text = feedbackForm?.header
        binding.membershipTillText.text = feedbackForm?.membershipTill
        // The line is hidden only when membershipTill is null; an empty string still shows.
        binding.membershipTillText.visibility = if (feedbackForm?.membershipTill == null) View.GONE else View.VISIBLE
    }

    override fun equals(other: Any?) = other is FeedbackHeaderModel && super.equals(other) && feedbackForm == other.feedbackForm

    override fun hashCode() = 31 * super.hashCode() + feedbackForm.hashCode()
}

/**
 * One reason to pick; it shows as picked while it is the view model's choice.
 */
class ChoiceModel : DataBindingEpoxyModel() {
    private var label: String? = null
    private var choice: Choice? = null
    private var resolver: ModelResolver? = null
    private var viewModel: FeedbackViewModel? = null
    private var selection: Observable.OnPropertyChangedCallback? = null

    /**
     * The id is "choice" plus the label, so a null label gives "choicenull" and two choices with
     * the same label share an id.
     */
    fun label(label: String?) = apply { this.label = label; id("choice" + label) }

    fun choice(choice: Choice) = apply { this.choice = choice }

    fun resolver(resolver: ModelResolver) = apply { this.resolver = resolver }

    fun viewModel(viewModel: FeedbackViewModel) = apply { this.viewModel = viewModel }

    override fun getDefaultLayout(): Int = R.layout.feedback_choice

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as FeedbackChoiceBinding
        // Without a view model nothing is bound, not even the label.
        val viewModel = viewModel ?: return
        binding.choiceButton.text = label
        // A click does nothing while choice is unset; otherwise the choice goes to the view
        // model's select.
        binding.choiceButton.setOnClickListener { choice?.let { viewModel.select(it) } }
        // Compares selectedChoice with this row's choice by equality, then sets the checked state
        // and background; 0 clears the colour, and it is also used when no resolver is set.
        val show = {
            val picked = viewModel.selectedChoice.get() == choice
            binding.choiceButton.isChecked = picked
            binding.choiceButton.setBackgroundColor(if (picked) resolver?.color(R.color.beyond_choice_selected) ?: 0 else 0)
        }
        show()
        // Removes the callback of an earlier bind first, so a rebound row does not listen twice.
        selection?.let { viewModel.selectedChoice.removeOnPropertyChangedCallback(it) }
        // Runs show on every change of selectedChoice, so picking one reason redraws every bound
        // choice without rebuilding the models.
        selection = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = show()
        }.also { viewModel.selectedChoice.addOnPropertyChangedCallback(it) }
    }

    /**
     * Detaches the listener when the row is unbound, so selectedChoice no longer holds this row's
     * view.
     */
    override fun unbind(holder: DataBindingHolder) {
        selection?.let { viewModel?.selectedChoice?.removeOnPropertyChangedCallback(it) }
        selection = null
        super.unbind(holder)
    }

    /**
     * Equality uses only the choice, not the label.
     */
    override fun equals(other: Any?) = other is ChoiceModel && super.equals(other) && choice == other.choice

    override fun hashCode() = 31 * super.hashCode() + choice.hashCode()
}

/**
 * The form's call to action: cancels the membership with the picked reason.
 */
class FeedbackSubmitModel : DataBindingEpoxyModel() {
    private var feedbackForm: FeedbackForm? = null
    private var viewModel: FeedbackViewModel? = null
    private var customer: Customer? = null

    fun feedbackForm(form: FeedbackForm) = apply { onMutation(); feedbackForm = form }

    fun viewModel(viewModel: FeedbackViewModel) = apply { this.viewModel = viewModel }

    /**
     * customer may be null and goes to submit as it is.
     */
    fun customer(customer: Customer?) = apply { this.customer = customer }

    override fun getDefaultLayout(): Int = R.layout.feedback_submit

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as FeedbackSubmitBinding
        binding.submitButton.text = feedbackForm?.cta
        binding.submitButton.setOnClickListener { viewModel?.submit(customer) }
    }

    /**
     * Only the form decides equality, so a new customer or view model alone does not rebind the
     * button.
     */
    override fun equals(other: Any?) = other is FeedbackSubmitModel && super.equals(other) && feedbackForm == other.feedbackForm

    override fun hashCode() = 31 * super.hashCode() + feedbackForm.hashCode()
}
