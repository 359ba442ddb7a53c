/*
 * Unit-tests SortFilterViewModel with a stub navigator and no Android views or server. The stub
 * records every params map given to applySortFilters in applied. It answers location and picker
 * requests from the mutable fields, so a test sets those fields before calling the view model.
 * Every other navigator callback does nothing.
 */
package com.velreria.app.feature.beyond

import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import io.reactivex.Maybe
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The rules the Beyond tab's sort and filters rest on: the server's filters seeding the toggles
 * leave the request alone, "Nearby" sorts by distance only with a granted location, and every
 * picked area and category is sent, comma-separated.
 */
class SortFilterViewModelTest {
    /**
     * Each applySortFilters call appends a map here; tests read the latest with last().
     */
    private val applied = mutableListOf<Map<String, String>>()
    /**
     * Mutable so a test can swap in an empty Maybe, which stands for a device without a fix.
     */
    private var location = Maybe.just("1.28,103.85")
    /**
     * Null makes the picker answer empty, as if it were closed without a choice.
     */
    private var pickedAreas: List<Neighbourhood>? = null
    private var pickedCategories: List<Category>? = null

    private val navigator = object : SortFilterNavigator {
        override fun requestLocationName() = Single.just("Nearby")
        override fun getCurrentLocation() = location
        override fun selectNeighbourhoods(selected: List<Neighbourhood>?) = pickedAreas?.let { Maybe.just(it) } ?: Maybe.empty()
        override fun selectCategories(selected: List<Category>?) = pickedCategories?.let { Maybe.just(it) } ?: Maybe.empty()
        override fun showFilterSheet() = Unit
        override fun dismiss() = Unit
        override fun resetFilters() = Unit
        override fun reloadVenuesForced() = Unit
        override fun applySortFilters(params: Map<String, String>, initialQuery: Boolean, focusSearch: Boolean) {
            applied.add(params)
        }
    }
    private val viewModel = SortFilterViewModel(navigator)

    @Test
    fun seededTogglesLeaveTheRequestAlone() {
        // Values set while meta is being applied come from the server and must stay out of
        // sortFilters.
        viewModel.setApplyingMeta(true)
        viewModel.isOpenNow.set(true)
        viewModel.setApplyingMeta(false)
        assertEquals(emptyMap<String, String>(), viewModel.sortFilters)

        // Turning the seeded isOpenNow off adds nothing either, so only the user's takeaway toggle
        // shows, as "1".
        viewModel.isTakeaway.set(true)
        viewModel.isOpenNow.set(false)
        assertEquals(mapOf("beyond_takeaway" to "1"), viewModel.sortFilters)
    }

    @Test
    fun nearbyNeedsAGrantedLocation() {
        // With location denied, the sort sends an empty map and leaves the sort name unset.
        viewModel.onLocationDenied()
        viewModel.onSortClicked()
        assertEquals(emptyMap<String, String>(), applied.last())
        assertNull(viewModel.sortName.get())

        viewModel.onLocationGranted()
        viewModel.onSortClicked()
        assertEquals(mapOf("sort" to "distance", "location" to "1.28,103.85"), applied.last())

        // granted, but the device has no fix: distance without a location
        location = Maybe.empty()
        viewModel.onSortClicked()
        assertEquals(mapOf("sort" to "distance"), applied.last())
    }

    @Test
    fun everyPickIsSent() {
        pickedAreas = listOf(Neighbourhood(12, "Bugis"), Neighbourhood(11, "Tanjong Pagar"))
        pickedCategories = listOf(Category(3, "Japanese", null, null), Category(5, "Desserts", null, null))
        viewModel.onNeighbourhoodsClicked()
        viewModel.onCategoriesClicked()
        // Ids are joined with commas in pick order (12 then 11), not sorted.
        assertEquals(mapOf("area_id" to "12,11", "category_id" to "3,5"), viewModel.sortFilters)
    }
}
