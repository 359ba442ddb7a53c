/*
 * Builds the tag row for one venue in a fixed order: partner tag, one tag per venue tag, a
 * featured-guides count and an inside-scoop tag. Each tag is added only when the venue has the
 * matching data.
 */
package com.velreria.app.feature.search.venue

import android.content.Context
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.R
import com.velreria.app.feature.search.venue.tag.BeyondTagModel
import com.velreria.app.feature.search.venue.tag.VenueTagModel
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueTag

class SearchResultTagController(val context: Context, var venue: Venue) : EpoxyController() {

    @field:AutoModel
    lateinit var beyondTagModel: BeyondTagModel
    override fun buildModels() {
        beyondTagModel.addIf(venue.beyondPartner == true, this)
        venue.venueTag.forEach {
            VenueTagModel(context, it).addTo(this)
        }
        venue.guidesCount.let { guideCount ->
            VenueTagModel(context, VenueTag(
                    context.resources.getQuantityString(R.plurals.featured_guides, guideCount, guideCount),
                    "Featured")).addIf(guideCount > 0, this)
        }
        VenueTagModel(context, VenueTag(
                context.getString(R.string.inside_scoop),
                "Inside Scoop")).addIf(venue.insideScoop != null, this)
    }
}
