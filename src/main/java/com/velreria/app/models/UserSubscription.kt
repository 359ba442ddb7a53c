/*
 * Holds a user's membership name and an optional campaign list; it is parcelable on Android, and
 * Moshi generates its JSON adapter.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserSubscription(
    @Json(name = "membership_name") val membership: String?,
    @Json(name = "campaigns") val campaigns: List<Campaign>? = null,
) : Parcelable
