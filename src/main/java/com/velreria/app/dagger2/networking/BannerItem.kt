package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A banner of the home tab's banners widget, opening its web page.
 */
@JsonApi(type = "banner_item")
class BannerItem : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "image_url") var imageUrl: String? = null
    @field:Json(name = "web_path") var webPath: String? = null
}
