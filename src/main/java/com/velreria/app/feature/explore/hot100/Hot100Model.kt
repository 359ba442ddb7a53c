/*
 * Binds the Hot 100 card: a fixed title, a city name chosen from cityId, and a tap that opens the
 * landing page with source "explore". Without a context, bind leaves the view untouched.
 */
package com.velreria.app.feature.explore.hot100

import android.content.Context
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R
import com.velreria.app.feature.hot100.landingpage.Hot100LandingActivity
import org.jetbrains.anko.startActivity

/**
 * The Hot 100 card of the explore tab, for the current city; it opens the Hot 100 page.
 */
class Hot100Model : EpoxyModel<View>() {
    private var cityId = 0
    private var context: Context? = null

    fun withCityId(cityId: Int): Hot100Model {
        this.cityId = cityId
        return this
    }

    fun withContext(context: Context): Hot100Model {
        this.context = context
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_discover_image_text

    override fun bind(view: View) {
        val context = context ?: return
        view.findViewById<TextView>(R.id.title).setText(R.string.hot100_title)
        // Only cityId 1 selects R.string.singapore. Every other value, including the default 0
        // when withCityId was never called, shows R.string.kuala_lumpur.
        view.findViewById<TextView>(R.id.subtitle).setText(if (cityId == 1) R.string.singapore else R.string.kuala_lumpur)
        view.setOnClickListener { context.startActivity<Hot100LandingActivity>("source" to "explore") }
    }
}
