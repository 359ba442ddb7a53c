/*
 * Shows one recent, popular or suggested search as a text row. A tap sends Venue entries to
 * onVenueSelected and all other types to onSearchSelected.
 */
package com.velreria.app.feature.search.suggestions

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.models.Search

/**
 * A recent, popular or suggested search; tapping it opens the venue it names or searches for it.
 */
class SuggestionModel(val search: Search, val index: Int, val navigator: SearchNavigator, val source: String) : EpoxyModel<View>() {
    init {
        // The id leaves out the search's own id, so it is unique by source, index, type and title
        // only, such as "0:Venue:Cafe".
        id(source, "$index:${search.type}:${search.title}")
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = search.title
        view.setOnClickListener {
            if (search.type == "Venue") navigator.onVenueSelected(search, index, source)
            else navigator.onSearchSelected(search, index, source)
        }
    }
}
