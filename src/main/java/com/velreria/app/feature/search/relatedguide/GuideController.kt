/*
 * Builds one GuideModel row per Box in guides, in list order.
 */
package com.velreria.app.feature.search.relatedguide

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Box

class GuideController(val context: Context) : EpoxyController() {
    val guides = ArrayList<Box>()

    /**
     * Each row is told whether it is the only guide. With one guide that flag is true; with two or
     * more it is false for every row.
     */
    override fun buildModels() = guides.forEachIndexed { index, box ->
        GuideModel(context, box, index, guides.size == 1).addTo(this)
    }
}
