package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A city the app serves. categoryIds and neighbourhoodIds hold the ids last fetched for it as
 * comma-separated text (e.g. "3,7,"), so the explore screens can load them from the cache.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class City(
    var id: Int = 0,
    var name: String = "",
    var guideWebPath: String = "",
    var categoryIds: String? = null,
    var neighbourhoodIds: String? = null
) : Parcelable
