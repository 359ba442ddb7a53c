/*
 * Builds the autocomplete dropdown from autocompleteList and the current query. Each match becomes
 * one row, followed by a single footer row. Both the rows and the footer receive the navigator,
 * and every row is tagged with the same source label.
 */
package com.velreria.app.feature.search.autocomplete

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.models.Search

class AutocompleteController(
    val context: Context?,
    val navigator: SearchNavigator
) : EpoxyController() {
    val autocompleteList = ArrayList<Search>()
    var query = ""
    companion object {
        const val source = "autocomplete"
    }
    override fun buildModels() {
        // A null context ends the build with no rows at all, so the footer is not shown either.
        context ?: return
        autocompleteList.forEachIndexed { index, search ->
            AutocompleteItemModel(query, source, search, index, navigator).addTo(this)
        }
        // The footer is added even when the list is empty, so typing a query always yields at
        // least this one row.
        AutocompleteFooterModel(query, navigator).addTo(this)
    }
}
