/*
 * Renders each string in tnc as one row, in list order; an empty list builds no rows.
 */
package com.velreria.app.feature.beyond.deals

import com.airbnb.epoxy.EpoxyController

class DealTncController: EpoxyController() {

    val tnc: ArrayList<String> = arrayListOf()

    override fun buildModels() {
        tnc.forEach { item ->
            DealTncRowModel(item).addTo(this)
        }
    }
}
