/*
 * Builds one HeroBannerModel per promotion and passes along its list position. Nothing is built
 * while the context is null, so the banner list stays empty.
 */
package com.velreria.app.feature.explore.herobanner

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Promotion

class HeroBannerController(val context: Context?): EpoxyController() {
    val promotions = arrayListOf<Promotion<*>>()

    override fun buildModels() {
        context?:return
        promotions.forEachIndexed { i, p ->
            HeroBannerModel(context, p.id, p.imageUrl, p, i).addTo(this)
        }
    }
}
