/*
 * Shows the fixed near_you string in the single-text layout. It holds no data, so every instance
 * renders the same.
 */
package com.velreria.app.feature.home.suggestions

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * The title over the home tab's location prompt.
 */
class ExploreLocationTitleModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).setText(R.string.near_you)
    }
}
