package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * A search to try, in the home tab's suggestions widget.
 */
@JsonApi(type = "suggestion_item")
class SuggestionItem : Resource() {
    @field:Json(name = "title") var title: String? = null
    @field:Json(name = "type") var searchType: String? = null
}
