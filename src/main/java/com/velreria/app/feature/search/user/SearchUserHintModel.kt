/*
 * Puts the query into the people-search no-result message. The context and query are set through
 * chained setters before the model is bound.
 */
package com.velreria.app.feature.search.user

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * Says that nobody matched the query.
 */
class SearchUserHintModel : EpoxyModel<View>() {
    /**
     * This must be set through context() before bind, or reading it there throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var query = ""

    init {
        id("search user hint")
    }

    fun context(context: Context): SearchUserHintModel {
        this.context = context
        return this
    }

    fun query(query: String): SearchUserHintModel {
        this.query = query
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = context.getString(R.string.no_user_result, query)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchUserHintModel) return false
        // Only the query joins the base comparison, so a new context alone does not rebind the
        // row.
        if (!super.equals(other)) return false
        return query == other.query
    }

    override fun hashCode(): Int = 31 * super.hashCode() + query.hashCode()
}
