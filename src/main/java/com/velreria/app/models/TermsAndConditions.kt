/*
 * Holds membership and activation terms text, both defaulting to empty strings. The class can be
 * read from JSON through Moshi or passed between Android components as a Parcelable.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param membership membership t&c
 * @param activation activation t&c
 */
@JsonClass(generateAdapter = true)
data class TermsAndConditions(
    @Json(name = "membership") val membership: String? = "",
    @Json(name = "activation") val activation: String? = "",
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, so changing one order without the other swaps
     * the two fields.
     */
    private constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(membership)
        writeString(activation)
    }

    companion object {
        /**
         * Android looks up a static field named CREATOR, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TermsAndConditions> = object : Parcelable.Creator<TermsAndConditions> {
            override fun createFromParcel(source: Parcel): TermsAndConditions =
                TermsAndConditions(source)

            override fun newArray(size: Int): Array<TermsAndConditions?> =
                arrayOfNulls(size)
        }
    }
}
