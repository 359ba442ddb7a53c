package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A guide (box) holding one of the search results.
 */
@JsonApi(type = "box")
class BoxResource : Resource() {
    @field:Json(name = "name") var name: String? = null
    @field:Json(name = "image") var image: BoxImageUrl? = null
}
