package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A row of widgets above the Beyond tab's partner list: a title, a subtitle and its items, each
 * leading to a partner venue.
 */
abstract class BeyondWidget : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "subtitle") var subtitle: String? = null
    @field:Json(name = "items") var items: List<Item>? = null

    @JsonClass(generateAdapter = true)
    class Item {
        @field:Json(name = "title") var title: String? = null
        @field:Json(name = "image_url") var imageUrl: String? = null
        @field:Json(name = "venue_id") var venueId: String? = null
    }
}

/** Dishes of partner venues. */
@JsonApi(type = "beyond_food_widget")
class FoodWidget : BeyondWidget()

/** Partner venues by name. */
@JsonApi(type = "beyond_text_widget")
class TextWidget : BeyondWidget()

/** Partner venues by picture. */
@JsonApi(type = "beyond_image_widget")
class ImageWidget : BeyondWidget()

/** The Beyond tab's banner: a picture with a title, opening its page. */
@JsonApi(type = "beyond_header_widget")
class HeaderWidget : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "subtitle") var subtitle: String? = null
    @field:Json(name = "image_url") var imageUrl: String? = null
    @field:Json(name = "url") var url: String? = null
}
