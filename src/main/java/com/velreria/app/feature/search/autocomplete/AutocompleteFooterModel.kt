/*
 * Adds a last row under the autocomplete matches that searches for the raw query, handing the
 * navigator a Search titled "User Input".
 */
package com.velreria.app.feature.search.autocomplete

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.models.Search

/**
 * Below the matches: search for the text as typed.
 */
class AutocompleteFooterModel(val query: String, val navigator: SearchNavigator) : EpoxyModel<View>() {
    init {
        // The fixed id allows one footer per list. Because equals and hashCode include the query,
        // a changed query still rebinds the row.
        id("autocomplete footer")
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = view.context.getString(R.string.search_for, query)
        // This passes -1 as the index, while the match rows pass their position.
        view.setOnClickListener { navigator.onSearchSelected(Search("User Input", query), -1, AutocompleteController.source) }
    }

    override fun equals(other: Any?) = other is AutocompleteFooterModel && super.equals(other) && query == other.query

    override fun hashCode() = 31 * super.hashCode() + query.hashCode()
}
