package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A venue shown as an item of a widget: in the home tab's venue widgets, and inline (marketing)
 * among the search and Beyond results.
 */
@JsonApi(type = "venue_item")
class VenueItem : Resource() {
    @field:Json(name = "name") var name: String? = null
    @field:Json(name = "formatted_price") var price: String? = null
    @field:Json(name = "location") var location: Location? = null
    @field:Json(name = "image") var image: ImageUrl? = null
    @field:Json(name = "categories") var categories: List<String>? = null
    @field:Json(name = "description") var description: String? = null
}

typealias VenueItem2 = VenueItem
