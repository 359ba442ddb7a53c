/*
 * Static helpers for the phone screen's country spinner, one for each step. populate fills the
 * spinner, selectDefault moves it to a given country, and onSelected forwards each choice to
 * SendOtpViewModel.onCountrySelected. selectDefault reads the adapter that populate set, so
 * populate must run first.
 */
package com.velreria.app.feature.onboarding.verification.phone

import android.R
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Fills the phone screen's country spinner; the choice is reported to the view model bound to
 * the screen through [onSelected].
 */
object CountrySpinnerBindings {

    @JvmStatic
    fun populate(spinner: AppCompatSpinner, countryCodes: List<CountryCode>) {
        // Each row shows the CountryCode's toString, e.g. CountryCode(65, "Singapore") shows as
        // "+65 Singapore".
        spinner.adapter = ArrayAdapter(spinner.context, R.layout.simple_spinner_dropdown_item, countryCodes)
    }

    @JvmStatic
    fun selectDefault(spinner: AppCompatSpinner, countryCode: CountryCode) {
        @Suppress("UNCHECKED_CAST")
        val adapter = spinner.adapter as ArrayAdapter<CountryCode>
        // getPosition matches with equals, which this data class bases on both code and name.
        // Passing false moves the selection without animating it.
        spinner.setSelection(adapter.getPosition(countryCode), false)
    }

    @JvmStatic
    fun onSelected(spinner: AppCompatSpinner, viewModel: SendOtpViewModel?) {
        // A null view model sets the listener to null, so no selection is forwarded.
        spinner.onItemSelectedListener = if (viewModel == null) null else object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // A selection that arrives without a row view is dropped, because
                // onCountrySelected needs a View.
                if (view != null) viewModel.onCountrySelected(view, parent.getItemAtPosition(position) as CountryCode)
            }

            override fun onNothingSelected(parent: AdapterView<*>) = Unit
        }
    }
}
