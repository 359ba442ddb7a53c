package com.velreria.app.feature.search.noresult

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * Says that no venue matched; the guides that did follow it.
 */
open class NoVenueResultModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.item_discover_text

    open fun text(view: View): String = view.context.getString(R.string.no_venue_result)

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = text(view)
    }
}
