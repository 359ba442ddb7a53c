package com.velreria.app.feature.search.venue

import android.view.View
import android.widget.CompoundButton
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean

/**
 * Whether a venue row shows its reviews: the toggle and [expanded] follow each other, and the
 * reviews show while it is set.
 */
class ExpandState(val toggle: CompoundButton, private val content: View) {
    val expanded = ObservableBoolean(false)

    init {
        toggle.setOnCheckedChangeListener { _, checked -> expanded.set(checked) }
        expanded.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                toggle.isChecked = expanded.get()
                content.visibility = if (expanded.get()) View.VISIBLE else View.GONE
            }
        })
    }
}
