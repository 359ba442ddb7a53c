/*
 * Shows the explore tab's two browse buttons and starts the category or neighbourhood list on tap.
 * withContext supplies the context and must be called before Epoxy binds the model, since bind
 * needs it to start activities.
 */
package com.velreria.app.feature.explore

import android.content.Context
import android.view.View
import android.widget.Button
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.activities.ExploreCategoryActivity
import com.velreria.app.activities.ExploreNeighbourhoodActivity
import org.jetbrains.anko.startActivity

/**
 * The last explore widget: browse the city by category or by neighbourhood.
 */
class ExploreModel : EpoxyModel<View>() {
    private var context: Context? = null

    fun withContext(context: Context): ExploreModel {
        this.context = context
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.widget_explore_options

    override fun bind(view: View) {
        // Without a context, bind returns early and neither button gets a listener. Both taps
        // start their screen with source "explore".
        val context = context ?: return
        view.findViewById<Button>(R.id.categories).setOnClickListener {
            context.startActivity<ExploreCategoryActivity>("source" to "explore")
        }
        view.findViewById<Button>(R.id.neighbourhoods).setOnClickListener {
            context.startActivity<ExploreNeighbourhoodActivity>("source" to "explore")
        }
    }
}
