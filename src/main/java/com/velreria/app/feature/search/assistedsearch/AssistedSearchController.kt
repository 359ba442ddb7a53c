/*
 * Turns the suggestedTerms list into Epoxy rows, one row per term in list order, and picks one of
 * two row types for each. The list is read only when buildModels runs, so changes to it appear
 * after the next model build.
 */
package com.velreria.app.feature.search.assistedsearch

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.Search
import java.util.Locale

class AssistedSearchController(val context: Context, val analyticsHelper: AnalyticsHelper) : EpoxyController() {
    val suggestedTerms: ArrayList<Search> = ArrayList()

    override fun buildModels() {
        suggestedTerms.forEachIndexed { index, search ->
            if (search.title?.lowercase(Locale.getDefault()) == "beyond") {
                BeyondSearchModel(context, index, analyticsHelper, search).addTo(this)
            } else {
                SearchTermModel(context, index, analyticsHelper, search).addTo(this)
            }
        }
    }
}
