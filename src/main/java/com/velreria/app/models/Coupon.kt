/*
 * A parcelable coupon holding only an id string, empty by default, with a Moshi-generated adapter.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Coupon(
    @Json(name = "id")
    val id: String? = ""
) : Parcelable
