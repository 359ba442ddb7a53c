/*
 * Turns each Box in guides into a GuideModel, in list order, and gives every model the same
 * context and source string.
 */
package com.velreria.app.feature.explore.guide

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Box

class GuidesController(val context: Context, val source: String): EpoxyController() {
    val guides = arrayListOf<Box>()

    override fun buildModels() {
        guides.forEach {
            GuideModel(context, it, source).addTo(this)
        }
    }
}
