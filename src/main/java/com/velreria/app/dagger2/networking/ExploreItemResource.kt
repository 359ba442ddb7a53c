package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A shortcut of the home tab's explore widget: a search for its title.
 */
@JsonApi(type = "explore_item")
class ExploreItemResource : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "image_url") var imageUrl: String? = null
}
