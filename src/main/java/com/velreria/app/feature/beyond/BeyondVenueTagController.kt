/*
 * Builds one tag model per entry in tags, in list order; changes to tags show only after models
 * are rebuilt.
 */
package com.velreria.app.feature.beyond

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.dagger2.networking.BeyondVenueTag

class BeyondVenueTagController(val context: Context) : EpoxyController() {
    val tags: ArrayList<BeyondVenueTag> = ArrayList()

    override fun buildModels() {
        tags.forEach {
            BeyondVenueTagModel(context, it).addTo(this)
        }
    }
}
