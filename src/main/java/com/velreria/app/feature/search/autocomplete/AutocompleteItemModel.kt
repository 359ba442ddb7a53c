/*
 * Shows one autocomplete match with its image, title and a subtitle that falls back to the match's
 * type. A tap sends Venue matches to onVenueSelected and every other type to onSearchSelected,
 * passing position and source along.
 */
package com.velreria.app.feature.search.autocomplete

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.models.Search

/**
 * A match for the typed text: a venue opens, anything else (category, neighbourhood, dish) is
 * searched for.
 */
class AutocompleteItemModel(val query: String, val source: String, val search: Search, val index: Int,
                            val navigator: SearchNavigator) : EpoxyModel<View>() {
    init {
        // The id joins index, type, id and title under the source, as in "3:Venue:42:Cafe", so
        // equal titles of different types or entries stay separate rows.
        id(source, "$index:${search.type}:${search.id}:${search.title}")
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.image), search.imageUrl)
        view.findViewById<TextView>(R.id.title).text = search.title
        view.findViewById<TextView>(R.id.subtitle).text = search.subtitle ?: search.type
        view.setOnClickListener {
            // The type is matched as an exact, case-sensitive string.
            if (search.type == "Venue") navigator.onVenueSelected(search, index, source)
            else navigator.onSearchSelected(search, index, source)
        }
    }
}
