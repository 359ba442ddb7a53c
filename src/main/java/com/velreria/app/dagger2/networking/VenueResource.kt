/*
 * Holds the attributes of a venue JSON:API resource as nullable mutable fields that Moshi fills by
 * JSON key, leaving any absent attribute null; the class is open, so ExploreFood inherits every
 * one of them.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.velreria.app.models.Food
import com.velreria.app.models.VenueHighlights
import com.velreria.app.models.VenueTag
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A venue in a JSON:API list (the search results); VenueMapper turns it into a Venue. The home
 * feed's posts (ExploreFood) are venues too.
 */
@JsonApi(type = "venue")
open class VenueResource : Resource() {
    @field:Json(name = "name") var name: String? = null
    @field:Json(name = "url") var url: String? = null
    @field:Json(name = "formatted_price") var price: String? = null
    @field:Json(name = "location") var location: Location? = null
    @field:Json(name = "image") var image: ImageUrl? = null
    /**
     * Counts holds nullable food and guides, so each may be null even when counts itself is
     * present.
     */
    @field:Json(name = "counts") var counts: Counts? = null
    @field:Json(name = "beyond_partner") var beyondPartner: Boolean? = null
    @field:Json(name = "is_wishlist") var isWishlist: Boolean? = null
    @field:Json(name = "open_now") var openNow: Boolean? = null
    @field:Json(name = "distance") var distance: Float? = null
    @field:Json(name = "categories") var categories: List<String>? = null
    @field:Json(name = "tags") var tags: List<VenueTag>? = null
    @field:Json(name = "highlights") var highlights: VenueHighlights? = null
    @field:Json(name = "foods") var foods: List<Food>? = null
}
