package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A home tab widget of explore shortcuts (items: explore_item); [items] and [media] resolve against the document.
 */
@JsonApi(type = "explore_section")
class ExploreSectionResource : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "items") private var items: HasMany<Resource>? = null
    @field:Json(name = "media") private var media: HasMany<Resource>? = null

    fun items(): HasMany<Resource>? = items

    fun media(): HasMany<Resource>? = media
}
