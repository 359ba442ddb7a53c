package com.velreria.app.feature.search.venue.tag

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.models.VenueTag

/**
 * One tag of a venue row (a category, its guides, its inside scoop).
 */
class VenueTagModel(val context: Context, val tag: VenueTag) : EpoxyModel<View>() {
    init {
        id("tag", "${tag.type}:${tag.name}")
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = tag.name
    }
}
