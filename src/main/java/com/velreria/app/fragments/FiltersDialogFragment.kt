/*
 * Keeps the chosen filters in a string-keyed map, and three fixed tables translate radio button
 * ids to filter values and back. The controls are set from the map when the view is created, and
 * only Apply reads them back into it, while Reset empties it. Either way apply() adds the default
 * sort, hands the listener a copy and closes the dialog.
 */
package com.velreria.app.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.velreria.app.R
import com.velreria.app.activities.ExploreCategoryActivity
import com.velreria.app.activities.ExploreNeighbourhoodActivity
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood

/**
 * The search filters: sort, open now, price, distance, category and neighbourhood. The category
 * and neighbourhood pickers answer the host activity (request codes 1000 and 2000), which hands
 * the pick back through setCategory and setNeighbourhood; Apply gives the host the whole map.
 */
class FiltersDialogFragment : DialogFragment() {

    interface FiltersListener {
        fun onFiltersApplied(filters: HashMap<String, Any>)
    }

    /**
     * Seeded by newInstance and changed by the buttons and the pickers; the listener only ever
     * gets a copy, so later edits here don't reach it.
     */
    private val filters = HashMap<String, Any>()
    private var listener: FiltersListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing FiltersListener gets results; otherwise Apply and Reset just
        // close the dialog.
        listener = context as? FiltersListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_search_filters, container, false)
        val sort = view.findViewById<RadioGroup>(R.id.sort)
        val openNow = view.findViewById<CheckBox>(R.id.open_now)
        val price = view.findViewById<RadioGroup>(R.id.price)
        val distance = view.findViewById<RadioGroup>(R.id.distance)
        // Each group is checked by reverse lookup: the id whose table value equals the stored one.
        // Example: price_to 2 checks price_2, while a missing value or one not in the table falls
        // back to the trending, any-price or any-distance button.
        sort.check(SORTS.entries.firstOrNull { it.value == filters["sort"] }?.key ?: R.id.sort_trending)
        openNow.isChecked = filters["open_now"] as? Boolean ?: false
        price.check(PRICES.entries.firstOrNull { it.value == filters["price_to"] }?.key ?: R.id.price_any)
        distance.check(DISTANCES.entries.firstOrNull { it.value == filters["distance_to"] }?.key ?: R.id.distance_any)
        view.findViewById<Button>(R.id.category).setOnClickListener {
            // Started from the activity, so the result goes to the activity under 1000 and reaches
            // the dialog only through setCategory.
            requireActivity().startActivityForResult(Intent(activity, ExploreCategoryActivity::class.java)
                    .putExtra("is_filter", true).putExtra("category", filters["category"] as? Category), 1000)
        }
        view.findViewById<Button>(R.id.neighbourhood).setOnClickListener {
            requireActivity().startActivityForResult(Intent(activity, ExploreNeighbourhoodActivity::class.java)
                    .putExtra("is_filter", true).putExtra("neighbourhood", filters["neighbourhood"] as? Neighbourhood), 2000)
        }
        // Reset clears everything, category and neighbourhood included, and applies at once, so
        // the listener gets just the default sort.
        view.findViewById<Button>(R.id.reset).setOnClickListener {
            filters.clear()
            apply()
        }
        view.findViewById<Button>(R.id.apply).setOnClickListener {
            // getValue requires a checked id from SORTS; one is always checked above, and an
            // unknown id would throw.
            filters["sort"] = SORTS.getValue(sort.checkedRadioButtonId)
            if (openNow.isChecked) filters["open_now"] = true else filters.remove("open_now")
            // A price choice stores a range from 1 up to it, so price_3 gives price_from 1 and
            // price_to 3; the any button is not in the table and removes both keys.
            PRICES[price.checkedRadioButtonId]?.let {
                filters["price_from"] = 1
                filters["price_to"] = it
            } ?: run {
                filters.remove("price_from")
                filters.remove("price_to")
            }
            // Distance keeps one upper bound as a Float, so the restore lookup above matches only
            // 1f, 3f or 5f.
            DISTANCES[distance.checkedRadioButtonId]?.let { filters["distance_to"] = it } ?: filters.remove("distance_to")
            apply()
        }
        showPicks(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // As wide as a dialog can be: the price and distance rows need the whole width
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun apply() {
        // A sort already present is kept; trending is added only when there is none, as after
        // Reset.
        filters.putIfAbsent("sort", "trending")
        // A copy, so the listener's map is not changed if this fragment's map is edited later.
        listener?.onFiltersApplied(HashMap(filters))
        dismiss()
    }

    /**
     * Defaults to the fragment's view, which is null before onCreateView returns and after the
     * view is destroyed; then only the map keeps the pick. onCreateView passes its new view
     * because this.view is not set yet.
     */
    private fun showPicks(view: View? = this.view) {
        view ?: return
        view.findViewById<Button>(R.id.category).text = (filters["category"] as? Category)?.name ?: getString(R.string.text_categories)
        view.findViewById<Button>(R.id.neighbourhood).text =
                (filters["neighbourhood"] as? Neighbourhood)?.name ?: getString(R.string.text_neighbourhoods)
    }

    /**
     * The picked category; the picker's "None" row (id 0), or none, clears it.
     */
    fun setCategory(category: Category?) {
        // A null or the picker's id 0 entry removes the key; any other category replaces it.
        if (category == null || category.id == 0) filters.remove("category") else filters["category"] = category
        showPicks()
    }

    fun setNeighbourhood(neighbourhood: Neighbourhood?) {
        // Same rule as the category: null or id 0 clears it.
        if (neighbourhood == null || neighbourhood.id == 0) filters.remove("neighbourhood") else filters["neighbourhood"] = neighbourhood
        showPicks()
    }

    companion object {
        private val SORTS = mapOf(R.id.sort_trending to "trending", R.id.sort_distance to "distance",
                R.id.sort_popular to "popular", R.id.sort_newest to "newest")
        /**
         * The any button's id is absent from the table, which the code reads as no price filter.
         */
        private val PRICES = mapOf(R.id.price_1 to 1, R.id.price_2 to 2, R.id.price_3 to 3)
        private val DISTANCES = mapOf(R.id.distance_1 to 1f, R.id.distance_3 to 3f, R.id.distance_5 to 5f)

        /**
         * The filters are held in the fragment, not its arguments: a category or neighbourhood
         * can't go through a saved state bundle as part of a map.
         */
        fun newInstance(filters: HashMap<String, Any>): FiltersDialogFragment = FiltersDialogFragment().apply {
            // Copies the caller's map before onCreateView reads it, so edits in the dialog don't
            // change the caller's map.
            this.filters.putAll(filters)
        }
    }
}
