/*
 * Builds one NeighbourhoodItemModel per neighbourhood whose name matches query. Each model gets
 * the shared selectedNeighbourhoods list, the select-indicator subject, the scope provider and the
 * view model. The activity fills neighbourhoods, selectedNeighbourhoods and query before
 * requesting a rebuild.
 */
package com.velreria.app.feature.selectneighbourhood

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Neighbourhood
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.PublishSubject

class SelectNeighbourhoodController(
    val context: Context,
    val viewModel: NeighbourhoodViewModel,
    val selectIndicatorSubject: PublishSubject<Boolean?>,
    val lifecycleScopeProvider: ScopeProvider): EpoxyController() {
    val neighbourhoods: ArrayList<Neighbourhood> = ArrayList()
    val selectedNeighbourhoods: ArrayList<Neighbourhood> = ArrayList()
    var query: String = ""

    override fun buildModels() {
        // Filter neighbourhoods by the query; the query is matched literally
        val filteredNeighbourhoods = ArrayList<Neighbourhood>()
        for (n in neighbourhoods) {
            val neighbourhoodName = n.name
            // Lower-cased names must contain the query starting at a word boundary: "park" matches
            // "north park" and "parkdale" but not "skypark". An empty query matches any name with
            // at least one word character, and a null name never matches.
            val nameContainsQuery = neighbourhoodName?.lowercase()?.matches((".*\\b" + Regex.escape(query.lowercase()) + ".*").toRegex())
            if (nameContainsQuery == true) {
                filteredNeighbourhoods.add(n)
            }
        }

        // Neighbourhoods
        for (n in filteredNeighbourhoods) {
            NeighbourhoodItemModel(n, this.selectedNeighbourhoods)
                .selectIndicatorSubject(this.selectIndicatorSubject)
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .viewModel(viewModel)
                .addTo(this)
        }
    }
}
