package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * [Box] POST request model
 *
 * @property name Name of [Box]
 * @property description Description
 * @property categoryIds [Category.id] values assigned to this [Box] (if any)
 *
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class BoxPost(
        /**
         * [Box.name]
         */
        @Json(name = "name")
        var name: String? = "",

        /**
         * [Box.description]
         */
        @Json(name = "description")
        var description: String? = "",

        /**
         * Represents the value of [Category.id] assigned to the [Box]
         */
        @Json(name = "category_ids")
        var categoryIds: String? = ""
) : Parcelable
