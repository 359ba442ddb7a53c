/*
 * Puts the query into the no-result message by overriding the text hook of NoVenueResultModel.
 * setQuery returns the model so calls can chain.
 */
package com.velreria.app.feature.search.noresult

import android.content.Context
import android.view.View
import com.velreria.app.R

/**
 * Says that nothing matched the query.
 */
class NoVenueResultEpoxyModel(val context: Context) : NoVenueResultModel() {
    private var query = ""

    init {
        id("no result")
    }

    fun setQuery(query: String): NoVenueResultEpoxyModel {
        this.query = query
        return this
    }

    override fun text(view: View): String = context.getString(R.string.no_search_result, query)

    /**
     * The query is part of equality, so the row rebinds when only the query changes, even though
     * its id stays fixed.
     */
    override fun equals(other: Any?): Boolean = other is NoVenueResultEpoxyModel && super.equals(other) && query == other.query

    override fun hashCode(): Int = 31 * super.hashCode() + query.hashCode()
}
