/*
 * Shows one related term's title as a text row. A tap appends that title to the assisted search of
 * the hosting SearchActivity and does nothing when the context is another kind of activity.
 */
package com.velreria.app.feature.search.assistedsearch

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.models.Search

/**
 * A related term: tapping it adds the term to the current search.
 */
open class SearchTermModel(val context: Context, val index: Int, val analyticsHelper: AnalyticsHelper, val search: Search) : EpoxyModel<View>() {
    init {
        // The id mixes position and title, so the same title at two positions makes two rows;
        // index 2 with title "Sushi" gives "2:Sushi".
        id("term", "$index:${search.title}")
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = search.title
        view.setOnClickListener { (context as? SearchActivity)?.appendAssistedSearch(search.title, "assisted search") }
    }
}
