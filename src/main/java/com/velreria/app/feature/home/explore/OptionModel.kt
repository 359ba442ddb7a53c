/*
 * Renders a column of shortcuts into item_discover_column. Each bind empties the column and adds
 * one padded TextView per option. Tapping a text opens SearchActivity with the option's title as
 * the query and a source naming the widget type.
 */
package com.velreria.app.feature.home.explore

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.dagger2.networking.ExploreItemResource
import com.velreria.app.feature.search.SearchActivity
import org.jetbrains.anko.startActivity

/**
 * A column of up to three explore shortcuts; each searches for its title.
 */
class OptionModel(val options: List<ExploreItemResource>, val type: String, val context: Context) : EpoxyModel<View>() {
    init {
        // Joins the option ids with the default ", " separator under the type. For example, ids a
        // and b give "a, b", so the same options in the same order keep the same model id.
        id(type, options.joinToString { it.id })
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_column

    override fun bind(view: View) {
        val column = view as LinearLayout
        // A recycled column may still hold another model's texts, and without clearing them they
        // would pile up.
        column.removeAllViews()
        options.forEach { option ->
            column.addView(TextView(context).apply {
                text = option.title
                // These values are in pixels, not dp.
                setPadding(24, 24, 24, 24)
                setOnClickListener { context.startActivity<SearchActivity>("query" to option.title, "source" to "home - $type") }
            })
        }
    }
}
