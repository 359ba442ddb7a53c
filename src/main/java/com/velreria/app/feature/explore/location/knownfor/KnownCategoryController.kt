/*
 * Builds one KnownCategoryModel per category, in list order. Each model is tied to the single
 * neighbourhood given at construction, so every row shares it.
 */
package com.velreria.app.feature.explore.location.knownfor

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.Category
import com.velreria.app.models.Neighbourhood

class KnownCategoryController(
        val context: Context,
        val neighbourhood: Neighbourhood
): EpoxyController() {
    val categories = arrayListOf<Category>()

    override fun buildModels() {
        categories.forEach {
            KnownCategoryModel(context, neighbourhood, it).addTo(this)
        }
    }
}
