package com.velreria.app.feature.beyond

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The Beyond tab's sort and filters: what the menu, the filter sheet and the pickers chose, kept
 * as the query parameters of the venue request ([sortFilters]), and the requests they start.
 */
class SortFilterViewModel(private val navigator: SortFilterNavigator) {

    /** The sort and filters of the next request by parameter; empty until the user picks one. */
    val sortFilters = HashMap<String, String>()
    val isOpenNow = ObservableBoolean()
    val isNewlyAdded = ObservableBoolean()
    val isTakeaway = ObservableBoolean()
    val hasExpiry = ObservableBoolean()
    /** The title of the chosen sort, null for the default. */
    val sortName = ObservableField<String>()

    private var neighbourhoods: List<Neighbourhood>? = null
    private var categories: List<Category>? = null
    /** While the server's filters seed the toggles, the toggles don't change the request. */
    private var applyingMeta = false
    private var locationGranted = false

    init {
        toggle(isOpenNow, "open_now") { "1" }
        toggle(isNewlyAdded, "beyond_newly_added") { "1" }
        toggle(isTakeaway, "beyond_takeaway") { "1" }
        toggle(hasExpiry, "deals_expiring_before") {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DATE, EXPIRY_DAYS) }.time)
        }
    }

    private fun toggle(field: ObservableBoolean, param: String, value: () -> String) {
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (applyingMeta) return
                if (field.get()) sortFilters[param] = value() else sortFilters.remove(param)
            }
        })
    }

    fun setApplyingMeta(applying: Boolean) {
        applyingMeta = applying
    }

    fun onLocationGranted() {
        locationGranted = true
    }

    /** Without a location "Nearby" can't sort: the list falls back to the default sort. */
    fun onLocationDenied() {
        locationGranted = false
        if (sortFilters["sort"] == SORT_DISTANCE) {
            sortFilters.remove("sort")
            sortFilters.remove("location")
            sortName.set(null)
        }
    }

    /** The list with the current choices; the first load (not a refresh) also loads the customer. */
    fun loadVenues(isRefresh: Boolean = false) {
        navigator.applySortFilters(HashMap(sortFilters), !isRefresh, false)
    }

    private fun apply() = navigator.applySortFilters(HashMap(sortFilters), false, false)

    fun onSortClicked() {
        navigator.requestLocationName().subscribe({ title ->
            sortName.set(title)
            sortFilters.remove("location")
            when (title) {
                "Nearby" -> {
                    sortFilters["sort"] = SORT_DISTANCE
                    if (!locationGranted) onLocationDenied()
                    if (!locationGranted) return@subscribe apply()
                    navigator.getCurrentLocation().subscribe({ sortFilters["location"] = it; apply() }, { AppLogger.logError(it) }, { apply() })
                    return@subscribe
                }
                "Newest" -> sortFilters["sort"] = "newest"
                else -> sortFilters.remove("sort")
            }
            apply()
        }, { AppLogger.logError(it) })
    }

    fun onFilterClicked() = navigator.showFilterSheet()

    fun onNeighbourhoodsClicked() {
        navigator.selectNeighbourhoods(neighbourhoods).subscribe({
            neighbourhoods = it
            sortFilters["area_id"] = it.joinToString(",") { area -> area.id.toString() }
        }, { AppLogger.logError(it) })
    }

    fun onCategoriesClicked() {
        navigator.selectCategories(categories).subscribe({
            categories = it
            sortFilters["category_id"] = it.joinToString(",") { category -> category.id.toString() }
        }, { AppLogger.logError(it) })
    }

    /** The filter sheet's choices take effect. */
    fun onApplyClicked() {
        navigator.dismiss()
        apply()
    }

    fun onResetClicked() {
        navigator.dismiss()
        navigator.resetFilters()
    }

    /** Back to the default sort and no filters, and the list again. */
    fun resetFilters() {
        applyingMeta = true
        listOf(isOpenNow, isNewlyAdded, isTakeaway, hasExpiry).forEach { it.set(false) }
        applyingMeta = false
        sortFilters.clear()
        sortName.set(null)
        neighbourhoods = null
        categories = null
        apply()
    }

    companion object {
        const val SORT_DISTANCE = "distance"
        const val EXPIRY_DAYS = 7
    }
}
