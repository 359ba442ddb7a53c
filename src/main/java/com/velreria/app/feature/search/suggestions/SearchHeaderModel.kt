/*
 * Shows a bold title over a section. title returns the model so the call can chain.
 */
package com.velreria.app.feature.search.suggestions

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * The title over a section of suggestions.
 */
class SearchHeaderModel : EpoxyModel<View>() {
    private var title = ""

    fun title(title: String): SearchHeaderModel {
        this.title = title
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).apply {
            text = title
            // Bold sets this title apart from the item rows that share the layout.
            setTypeface(null, Typeface.BOLD)
        }
    }
}
