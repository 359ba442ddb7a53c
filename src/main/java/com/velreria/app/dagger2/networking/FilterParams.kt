/*
 * Holds optional string filters for a query; several properties use JSON keys that differ from
 * their names, such as neighbourhoodId read from area_id.
 */
package com.velreria.app.dagger2.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Asks Moshi for a generated adapter, which is the paired FilterParamsJsonAdapter class.
 */
@JsonClass(generateAdapter = true)
data class FilterParams(

    @Json(name = "sort")
    val sort: String? = null,

    @Json(name = "open_now")
    val openNow: String? = null,

    @Json(name = "beyond_newly_added")
    val newlyAdded: String? = null,

    @Json(name = "beyond_takeaway")
    val takeaway: String? = null,

    @Json(name = "deals_expiring_before")
    val expiry: String? = null,

    @Json(name = "category_id")
    val categoryId: String? = null,

    @Json(name = "area_id")
    val neighbourhoodId: String? = null
)
