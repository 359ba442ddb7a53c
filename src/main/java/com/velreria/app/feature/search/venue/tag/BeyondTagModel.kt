/*
 * Shows the fixed Beyond-partner label in a text row. The row has no data of its own to bind.
 */
package com.velreria.app.feature.search.venue.tag

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * The tag of a Beyond partner venue.
 */
class BeyondTagModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).setText(R.string.beyond_partner)
    }
}
