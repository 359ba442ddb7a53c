/*
 * Shows a collection's description as a single text row. Its fixed id lets a list hold one such
 * row.
 */
package com.velreria.app.feature.search.collection

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * The description at the top of a collection's venues.
 */
class CollectionDescriptionEpoxyModel(val context: Context, val description: String) : EpoxyModel<View>() {
    init {
        id("collection description")
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = description
    }
}
