/*
 * Holds a selected plan name and a list of other plans; parcelable, and filled with defaults when
 * JSON omits a key.
 */
package com.velreria.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class RelatedPlans(
    @Json(name = "selected_plan")  val selectedPlan: String? = "",
    @Json(name = "other_plans")  val otherPlans: List<Plan>? = emptyList()
):Parcelable
