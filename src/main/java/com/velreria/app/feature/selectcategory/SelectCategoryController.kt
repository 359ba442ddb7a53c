/*
 * Turns the category and selection lists into one CategoryModel per category that matches the
 * current query. Callers change query or the lists and then call requestModelBuild.
 */
package com.velreria.app.feature.selectcategory

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Category
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.Subject

class SelectCategoryController(val context: Context, val viewModel: SelectCategoryViewModel
                               , val selectIndicatorSubject: Subject<Boolean>
                               , val lifecycleScopeProvider: ScopeProvider
) : EpoxyController() {

    var query = ""
    val categories = arrayListOf<Category>()
    val selectedCategories = arrayListOf<Category>()

    override fun buildModels() {
        // Keep categories whose name has a word starting with the query
        categories.filter {
            // A word boundary must come right before the escaped query: query "bar" keeps "Wine
            // Bar" but drops "Crowbar". An empty query keeps every name that contains a word
            // character. Null names are dropped.
            it.name?.lowercase()?.matches(".*\\b${Regex.escape(query.lowercase())}.*".toRegex()) ?: false
        }.forEach { category ->
            CategoryModel(category, selectedCategories)
                    .run {
                        selectIndicatorSubject(this@SelectCategoryController.selectIndicatorSubject)
                        lifecycleScopeProvider(this@SelectCategoryController.lifecycleScopeProvider)
                        viewModel(this@SelectCategoryController.viewModel)
                        addTo(this@SelectCategoryController)
                    }
        }
    }
}
