/*
 * Shows one suggested search as text. A tap opens SearchActivity with the suggestion's title as
 * the query.
 */
package com.velreria.app.feature.home.suggestions

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.SuggestionItem
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.search.SearchActivity
import org.jetbrains.anko.startActivity

/**
 * A search to try, from the home tab's suggestions widget; tapping it runs the search.
 */
class SuggestionModel(val item: SuggestionItem, val context: Context, val index: Int, val type: String,
                      val analyticsHelper: AnalyticsHelper) : EpoxyModel<View>() {
    init {
        // Keyed on type and id, so items of different types that share an id still differ.
        id(item.type, item.id)
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = item.title
        // A type of "suggestions" gives the source "home - suggestions".
        view.setOnClickListener { context.startActivity<SearchActivity>("query" to item.title, "source" to "home - $type") }
    }
}
