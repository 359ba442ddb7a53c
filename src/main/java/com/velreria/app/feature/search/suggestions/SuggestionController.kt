/*
 * Builds the search-suggestion screen as three optional sections, Recent, Popular and Suggested,
 * each a header followed by its rows, with a loading row at the very end. A section's header is
 * added only when its list has items, so empty sections leave no trace. Each row carries a source
 * string that names its section.
 */
package com.velreria.app.feature.search.suggestions

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.search.SearchNavigator
import com.velreria.app.models.Search

class SuggestionController(
    val context: Context?,
    val navigator: SearchNavigator
) : EpoxyController() {
    val recentSearch = ArrayList<Search>()
    val popularSearch = ArrayList<Search>()
    val suggestedSearch = ArrayList<Search>()
    var isLoading = false
    /**
     * The four lateinit models must be assigned before the first build. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recentSearchHeader: SearchHeaderModel
    lateinit var popularSearchHeader: SearchHeaderModel
    lateinit var suggestedSearchHeader: SearchHeaderModel
    lateinit var loadingModel: LoadingModel

    override fun buildModels() {
        context ?: return
        // Recent
        recentSearchHeader.title("Recent").addIf(recentSearch.isNotEmpty(), this)
        // The index restarts at 0 in each section, so rows are numbered within their section and
        // not across the whole screen.
        recentSearch.forEachIndexed { index, s ->
            SuggestionModel(s,index,navigator,"recent").addTo(this)
        }
        // Popular
        popularSearchHeader.title("Popular").addIf(popularSearch.isNotEmpty(), this)
        popularSearch.forEachIndexed { index, s ->
            SuggestionModel(s,index,navigator,"popular").addTo(this)
        }
        // Suggested
        suggestedSearchHeader.title("You can also try").addIf(suggestedSearch.isNotEmpty(), this)
        suggestedSearch.forEachIndexed { index, s ->
            SuggestionModel(s,index,navigator,"suggested term").addTo(this)
        }
        // The loading row goes after all three sections, so existing suggestions stay visible
        // above it while more load.
        loadingModel.addIf(isLoading, this)
    }

}
