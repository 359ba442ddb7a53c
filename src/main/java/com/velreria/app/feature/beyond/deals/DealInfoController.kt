/*
 * Adds one DealInfoModel per entry of the mutable info list, keyed by title, on each model build.
 */
package com.velreria.app.feature.beyond.deals

import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.BeyondInfo

class DealInfoController : EpoxyController() {
    val info = ArrayList<BeyondInfo>()
    override fun buildModels() {
        info.forEach { s -> DealInfoModel(s.title).addTo(this) }
    }
}
