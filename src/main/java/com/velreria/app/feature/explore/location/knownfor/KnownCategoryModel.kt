/*
 * Binds one known-for chip showing the category's name. Tapping it starts a search for that
 * category in the neighbourhood, tagged "explore location".
 */
package com.velreria.app.feature.explore.location.knownfor

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import org.jetbrains.anko.startActivity

/**
 * A category the neighbourhood is known for; tapping it searches for that category there.
 */
class KnownCategoryModel(val context: Context, val neighbourhood: Neighbourhood, val category: Category) : EpoxyModel<View>() {
    init {
        // Keyed by category id, so each category appears once per list.
        id("known for", category.id.toLong())
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = category.name
        view.setOnClickListener {
            // The query joins the two names with a space: category "Brunch" in "Riverside"
            // searches for "Brunch Riverside".
            context.startActivity<SearchActivity>("query" to "${category.name} ${neighbourhood.name}", "source" to "explore location")
        }
    }
}
