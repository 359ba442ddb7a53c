package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A feed item of the home tab: a title and text with an image, opening a web page.
 */
@JsonApi(type = "explore")
class ExploreResource : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "description") var description: String? = null
    @field:Json(name = "image_url") var imageUrl: String? = null
    @field:Json(name = "web_path") var webPath: String? = null
}
