/*
 * Hosts the feedback form screen and implements FeedbackView callbacks that show progress, errors,
 * the form and a reminder dialog. On create it attaches the injected controller to the recycler
 * view and styles the toolbar. On each resume it fetches the form only if none is loaded yet, and
 * showForm hands the fetched form to the controller for a rebuild. Closing the reminder dialog
 * ends the screen with RESULT_OK, while pressing back ends it with RESULT_CANCELED.
 */
package com.velreria.app.feature.beyond.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.snackbar.Snackbar
import com.velreria.app.feature.BaseActivity
import com.velreria.app.models.Customer
import com.velreria.app.models.FeedbackForm
import com.velreria.beyond.R
import javax.inject.Inject

class FeedbackActivity: BaseActivity(), FeedbackView, LifecycleObserver {

    /**
     * Read from the launching intent on first access; it is null when the extra is absent.
     */
    private val customerLazy: Customer? by lazy {
        intent.getParcelableExtra("customer")
    }

    val customer: Customer? get() = customerLazy

    @Inject lateinit var controller: FeedbackController

    @Inject lateinit var viewModel: FeedbackViewModel

    override fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun showRemainderDialog(remainder: Boolean) {
        // Every dismissal, including the one from the dismiss button, returns remainder to the
        // caller as the remainderPeriod extra and then finishes the activity.
        val dialog = MaterialDialog.Builder(this).customView(R.layout.dialog_remainder, false)
                .dismissListener { _ ->
                    val intent = Intent().apply { putExtra("remainderPeriod", remainder) }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }.build()
        dialog.customView?.apply {
            // The button only dismisses the dialog; the result and the finish come from the
            // dismiss listener.
            findViewById<TextView>(R.id.dismiss).setOnClickListener(DismissClickListener(dialog))
        }
        dialog.show()
    }

    override fun showErrorMessage() {
        Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.error_message), Snackbar.LENGTH_LONG).show()
    }

    override fun hideProgress() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun showProgress() {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun showForm(form: FeedbackForm) {
        // Storing the form here also stops later resumes from fetching it again.
        controller.feedbackForm = form
        controller.requestModelBuild()
    }

    override fun onBackPressed() {
        // The result is set before super, which finishes the activity, so the caller receives a
        // cancelled result.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // Set before any form arrives, so the first build that has a form already has the
        // customer, which may be null.
        controller.customer = customer
        findViewById<EpoxyRecyclerView>(R.id.recyclerView).setController(controller)
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
        coordinatorLayout.setBackgroundResource(0)
        coordinatorLayout.setStatusBarBackgroundResource(R.color.primary)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundResource(R.color.primary)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            // Pull to refresh is turned off, so the spinner changes only through showProgress and
            // hideProgress.
            isEnabled = false
            setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light)
        }
        // Registering here makes populateData run on every ON_RESUME, including the first one
        // after creation.
        lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        // Tells the view model before the activity is destroyed.
        viewModel.onDestroy()
        super.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun populateData() {
        if (controller.feedbackForm == null) viewModel.fetchForm()
    }

    private class DismissClickListener(private val dialog: MaterialDialog): View.OnClickListener {
        override fun onClick(view: View?) {
            dialog.dismiss()
        }
    }
}
