/*
 * Lists recent searches, then popular and suggested ones, through a SuggestionController. History,
 * payload and loading flag live in the fragment, so they outlast the view. Each setter pushes them
 * into the live controller and requests a build, and onCreateView replays them into a new
 * controller. setListener must come before onCreateView, whose non-null assertion throws
 * otherwise.
 */
package com.velreria.app.feature.search.suggestions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.models.PopularSuggestedPayload
import com.velreria.app.models.Search

/**
 * What the search shows before anything is typed: the recent searches, then the popular and
 * suggested ones.
 */
class SuggestionsFragment : Fragment() {
    private var navigator: SearchNavigator? = null
    private var controller: SuggestionController? = null
    private val recent = ArrayList<Search>()
    private var payload: PopularSuggestedPayload? = null

    /**
     * The setter keeps the flag here and mirrors it into the controller only while one exists.
     */
    var isLoading = false
        set(value) {
            field = value
            controller?.run {
                isLoading = value
                requestModelBuild()
            }
        }

    fun setListener(navigator: SearchNavigator) {
        this.navigator = navigator
    }

    fun setSearchHistory(searches: List<Search>) {
        // The fragment copies the elements, so it does not share the caller's list.
        recent.clear()
        recent.addAll(searches)
        update()
    }

    fun setPopularSuggested(payload: PopularSuggestedPayload) {
        this.payload = payload
        update()
    }

    private fun update() {
        controller?.run {
            recentSearch.clear()
            recentSearch.addAll(recent)
            popularSearch.clear()
            // A missing payload or list empties its section rather than keeping stale entries.
            popularSearch.addAll(payload?.popular.orEmpty())
            suggestedSearch.clear()
            suggestedSearch.addAll(payload?.suggested.orEmpty())
            requestModelBuild()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The loading flag is copied before update, so the first build already reflects it.
        controller = SuggestionController(context, navigator!!).apply { isLoading = this@SuggestionsFragment.isLoading }
        update()
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = controller!!.adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Until the next onCreateView, setters only change the fragment's state.
        controller = null
    }

    companion object {
        fun newInstance() = SuggestionsFragment()
    }
}
