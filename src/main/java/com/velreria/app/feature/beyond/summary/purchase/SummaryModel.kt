package com.velreria.app.feature.beyond.summary.purchase

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel

/**
 * A row of the purchase and membership summaries. What it shows is taken when its setters run in
 * buildModels, so a rebuild with other values rebinds the row.
 */
abstract class SummaryModel(private val layout: Int) : EpoxyModel<View>() {

    /** What the row shows; rows with equal state are not bound again. */
    protected abstract fun state(): List<Any?>

    override fun getDefaultLayout(): Int = layout

    protected fun View.text(id: Int, text: CharSequence?) = findViewById<TextView>(id).apply {
        this.text = text
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun equals(other: Any?) = other is SummaryModel && super.equals(other) && state() == other.state()

    override fun hashCode() = 31 * super.hashCode() + state().hashCode()
}
