package com.velreria.app.feature.beyond.feedback

import com.velreria.app.models.FeedbackForm

/**
 * The cancellation form's screen as its view model drives it.
 */
interface FeedbackView {
    fun showProgress()
    fun hideProgress()
    fun hideKeyboard()
    fun showForm(form: FeedbackForm)
    fun showRemainderDialog(remainder: Boolean)
    fun showErrorMessage()
}
