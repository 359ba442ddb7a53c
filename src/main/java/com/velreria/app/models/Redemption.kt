/*
 * Holds one redemption record, which Moshi fills from JSON and which Android can pass between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the same
 * fields in the same order with the same markers, so a change to one needs the same change to the
 * other. Most nullable values are preceded by an int flag: 1 when present, 0 when null. Nested
 * Deal, UpgradePlan, RewardsEarned and VenueDealBuyback values are written and read through their
 * own Parcelable code.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi's generated adapter uses the constructor defaults for absent keys, so a response without
 * path or beyond_deal gets an empty string or Deal().
 */
@JsonClass(generateAdapter = true)
data class Redemption(
    @Json(name = "path") val path: String = "",
    @Json(name = "id") val id: Int? = null,
    @Json(name = "ref_id") val refId: String? = null,
    @Json(name = "status") val status: String? = null,
    @Json(name = "status_message") val statusMessage: String? = null,
    @Json(name = "redeemed_at") val redeemedAt: Date? = null,
    @Json(name = "redeemed") val redeemed: Boolean = false,
    @Json(name = "plan_id") val planId: String? = null,
    @Json(name = "beyond_deal") val deal: Deal = Deal(),
    @Json(name = "terms") val terms: String = "",
    @Json(name = "terms_url") val termsUrl: String? = null,
    @Json(name = "terms_and_conditions") val termsAndConditions: List<String>? = null,
    @Json(name = "upgrade_plan") val upgradePlan: UpgradePlan? = null,
    @Json(name = "show_locked") val showLocked: Boolean? = false,
    @Json(name = "rewards_earned") val rewardsEarned: RewardsEarned? = null,
    @Json(name = "deal_buyback") val dealBuyback: VenueDealBuyback? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Redemption> = object : Parcelable.Creator<Redemption> {
            // Reads follow the exact order and flags of writeToParcel. The !! on path and terms
            // holds because both are non-null and always written, and each nullable int, boolean
            // or nested object is read only after a nonzero flag.
            override fun createFromParcel(parcel: Parcel) = Redemption(
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readInt() != 0,
                parcel.readString(),
                Deal.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) UpgradePlan.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) RewardsEarned.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) VenueDealBuyback.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: Int): Array<Redemption?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        // Example: an id of 42 is written as 1 then 42; null is written as 0 alone, and the reader
        // skips the value on a zero flag.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(refId)
        parcel.writeString(status)
        parcel.writeString(statusMessage)
        // The Date goes through Java serialization, and readSerializable returns it, or null, on
        // the other side.
        parcel.writeSerializable(redeemedAt)
        parcel.writeInt(if (redeemed) 1 else 0)
        parcel.writeString(planId)
        // deal is never null, so it is written with no flag and read straight through
        // Deal.CREATOR.
        deal.writeToParcel(parcel, 0)
        parcel.writeString(terms)
        parcel.writeString(termsUrl)
        // No flag is needed here, because writeStringList records null itself and
        // createStringArrayList returns null for it.
        parcel.writeStringList(termsAndConditions)
        if (upgradePlan != null) {
            parcel.writeInt(1)
            upgradePlan.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // true is written as 1,1, false as 1,0, and null as 0 alone.
        if (showLocked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showLocked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (rewardsEarned != null) {
            parcel.writeInt(1)
            rewardsEarned.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (dealBuyback != null) {
            parcel.writeInt(1)
            dealBuyback.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
