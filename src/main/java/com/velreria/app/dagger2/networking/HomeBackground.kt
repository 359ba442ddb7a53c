package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.Resource

/**
 * A home tab resource that carries the tab's background image.
 */
abstract class HomeBackground : Resource() {
    @field:Json(name = "image_url") var imageUrl: String? = null
}
