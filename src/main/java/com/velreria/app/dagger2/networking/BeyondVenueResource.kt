package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import moe.banana.jsonapi2.JsonApi

/**
 * A Beyond partner venue in a JSON:API list, with its deals for members.
 */
@JsonApi(type = "beyond_venue")
class BeyondVenueResource : VenueResource() {
    @field:Json(name = "deals") var deals: List<BeyondDealItem>? = null

    @JsonClass(generateAdapter = true)
    class BeyondDealItem {
        @field:Json(name = "id") var id: Long? = null
        @field:Json(name = "title") var title: String? = null
        @field:Json(name = "status") var status: String? = null
    }
}
