package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi

/**
 * The greeting at the top of the home tab; its image is the tab's background.
 */
@JsonApi(type = "header")
class HeaderResource : HomeBackground() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "subtitle") var subtitle: String? = null
}
