package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A related search term in the search results.
 */
@JsonApi(type = "search")
class SearchResource : Resource() {
    @field:Json(name = "term") var term: String? = null
}
