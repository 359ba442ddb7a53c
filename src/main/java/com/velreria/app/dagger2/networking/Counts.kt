/*
 * Holds food and guides tallies, where nullable Ints keep a missing count distinct from zero.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Counts (
        @Json(name = "food")
        val food: Int? = null,

        @Json(name = "guides")
        val guides: Int? = null

)
