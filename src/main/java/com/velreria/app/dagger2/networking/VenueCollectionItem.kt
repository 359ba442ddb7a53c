package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A collection (playlist) of venues in a home tab venue widget.
 */
@JsonApi(type = "venue_collection_item")
class VenueCollectionItem : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "image") var image: ImageUrl? = null
}
