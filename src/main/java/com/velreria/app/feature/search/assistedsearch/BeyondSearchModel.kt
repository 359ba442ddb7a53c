/*
 * Shows a search term in the accent colour and otherwise behaves like the plain term row, except
 * that a tap first logs an analytics event and then appends the term to the hosting activity's
 * assisted search.
 */
package com.velreria.app.feature.search.assistedsearch

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.beyond.BeyondAnalytics
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.models.Search

/**
 * The "Beyond" term, marked as the membership's: it narrows the search to partner venues.
 */
class BeyondSearchModel(context: Context, index: Int, analyticsHelper: AnalyticsHelper, search: Search) :
        SearchTermModel(context, index, analyticsHelper, search) {

    override fun bind(view: View) {
        super.bind(view)
        // This runs after super.bind, so it overrides whatever text colour the shared layout
        // gives.
        view.findViewById<TextView>(R.id.text).setTextColor(context.resources.getColor(R.color.discover_accent, null))
        // This replaces the listener that super.bind set, so the append is repeated here with
        // tracking added before it.
        view.setOnClickListener {
            BeyondAnalytics.trackBeyondSearch(analyticsHelper)
            (context as? SearchActivity)?.appendAssistedSearch(search.title, "assisted search")
        }
    }
}
