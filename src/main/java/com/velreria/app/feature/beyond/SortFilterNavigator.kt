package com.velreria.app.feature.beyond

import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The Beyond tab as its sort and filter bar sees it: the sort menu, the filter sheet, the area
 * and category pickers, and the venue request the choices go into.
 */
interface SortFilterNavigator {
    /** The sort option picked from the menu, by its title. */
    fun requestLocationName(): Single<String>
    /** The device's location as "lat,lng"; empty without one. */
    fun getCurrentLocation(): Maybe<String>
    fun selectNeighbourhoods(selected: List<Neighbourhood>?): Maybe<List<Neighbourhood>>
    fun selectCategories(selected: List<Category>?): Maybe<List<Category>>
    fun showFilterSheet()
    fun dismiss()
    fun resetFilters()
    fun reloadVenuesForced()
    fun applySortFilters(params: Map<String, String>, initialQuery: Boolean, focusSearch: Boolean)
}
