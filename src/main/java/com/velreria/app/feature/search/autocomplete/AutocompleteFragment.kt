/*
 * Lists autocomplete matches in a RecyclerView driven by an AutocompleteController. The query and
 * matches live in the fragment, so callers may set them before or after the view exists. Each
 * setter copies them into the controller and requests a build only while a controller is alive.
 * setListener must come before onCreateView, whose non-null assertion throws otherwise.
 */
package com.velreria.app.feature.search.autocomplete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.models.Search

/**
 * The matches for the text being typed.
 */
class AutocompleteFragment : Fragment() {
    private var navigator: SearchNavigator? = null
    private var controller: AutocompleteController? = null
    private var query = ""
    private val searches = ArrayList<Search>()

    fun setListener(navigator: SearchNavigator) {
        this.navigator = navigator
    }

    fun setQuery(query: String) {
        this.query = query
        update()
    }

    fun setSearches(searches: List<Search>) {
        // The fragment keeps its own copy of the elements, so later changes to the caller's list
        // do not reach it.
        this.searches.clear()
        this.searches.addAll(searches)
        update()
    }

    private fun update() {
        controller?.run {
            query = this@AutocompleteFragment.query
            autocompleteList.clear()
            autocompleteList.addAll(searches)
            requestModelBuild()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        controller = AutocompleteController(context, navigator!!)
        // This replays state that was set before the view existed into the new controller.
        update()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = controller!!.adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, setters only update the fragment's copies until the next onCreateView.
        controller = null
    }

    companion object {
        fun newInstance() = AutocompleteFragment()
    }
}
