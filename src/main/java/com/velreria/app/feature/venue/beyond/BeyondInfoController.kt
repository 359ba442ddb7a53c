/*
 * Epoxy controller that adds one BeyondTermModel per entry in terms. Every model gets the same
 * context and the venue fixed at construction.
 */
package com.velreria.app.feature.venue.beyond

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.models.BeyondTerms
import com.velreria.app.models.Venue

class BeyondInfoController(val context: Context, val venue: Venue) : EpoxyController(){
    val terms: ArrayList<BeyondTerms> = arrayListOf()

    override fun buildModels() {
        terms.forEach { term ->
            BeyondTermModel(context, term,venue).addTo(this)
        }
    }

}
