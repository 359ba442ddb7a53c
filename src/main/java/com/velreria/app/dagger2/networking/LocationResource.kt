package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * Sent in place of the nearby widgets when the home tab was asked without a location: the tab
 * then prompts for the location permission.
 */
@JsonApi(type = "location")
class LocationResource : Resource() {
    @field:Json(name = "title") var title: String? = null
}
