/*
 * Maps a box_item resource's name, description and image attributes onto nullable fields that
 * Moshi fills by JSON key.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A guide of the home tab's guides widget.
 */
@JsonApi(type = "box_item")
class BoxItem : Resource() {
    @field:Json(name = "name") var name: String? = null
    @field:Json(name = "description") var description: String? = null
    @field:Json(name = "image") var image: BoxImageUrl? = null
}
