package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * One of the member's redeemed deals in the paged JSON:API list of the redemption history.
 */
@JsonApi(type = "redemption")
class RedemptionResource : Resource() {
    @field:Json(name = "status") var status: String? = null
    @field:Json(name = "ref_id") var refId: String? = null
    @field:Json(name = "deal_id") var dealId: Long? = null
    @field:Json(name = "deal_title") var dealTitle: String? = null
    @field:Json(name = "venue_id") var venueId: Long? = null
    @field:Json(name = "venue_name") var venueName: String? = null
    @field:Json(name = "savings") var savings: String? = null
}
