/*
 * Gathers a venue's description, redemptions, user subscription, upgrade plan and list of
 * BeyondTerms. Moshi reads these from JSON, and Android parcels them as a Parcelable.
 * writeToParcel puts each nullable object or list behind an int flag. A list flag is followed by
 * the element count and then each element's own parcel data. createFromParcel must read the same
 * items in the same order, using each element type's creator.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BeyondVenue(
    @Json(name = "description") val description: String?,
    @Json(name = "redemptions") val redemption: List<Redemption>?,
    @Json(name = "user_subscription") val userSubscription: UserSubscription?,
    @Json(name = "upgrade_plan") val upgradePlan: UpgradePlan?,
    @Json(name = "venue_additional_info") val additionalInfo: List<BeyondTerms>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeyondVenue> =
            object : Parcelable.Creator<BeyondVenue> {
                // Each argument is read in the order writeToParcel wrote it. The description comes
                // first, and readString handles a null itself.
                override fun createFromParcel(parcel: Parcel): BeyondVenue {
                    return BeyondVenue(
                        parcel.readString(),
                        if (parcel.readInt() != 0) {
                            var n = parcel.readInt()
                            val array = ArrayList<Redemption>(n)
                            // Reads exactly n Redemption records. Example: flag 1, count 2 and two
                            // records give a two-item list; flag 1 with count 0 gives an empty
                            // list, not null.
                            while (n != 0) {
                                array.add(Redemption.CREATOR.createFromParcel(parcel))
                                --n
                            }
                            array
                        } else {
                            null
                        },
                        if (parcel.readInt() != 0) {
                            // parcelableCreator looks up the Parcelable.Creator for
                            // UserSubscription, which reads the data that
                            // userSubscription.writeToParcel produced.
                            parcelableCreator<UserSubscription>().createFromParcel(parcel)
                        } else {
                            null
                        },
                        if (parcel.readInt() != 0) {
                            UpgradePlan.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        },
                        if (parcel.readInt() != 0) {
                            // Same flag, count and element layout as the redemptions, here with
                            // BeyondTerms records.
                            var n2 = parcel.readInt()
                            val array2 = ArrayList<BeyondTerms>(n2)
                            while (n2 != 0) {
                                array2.add(BeyondTerms.CREATOR.createFromParcel(parcel))
                                --n2
                            }
                            array2
                        } else {
                            null
                        }
                    )
                }

                override fun newArray(size: Int): Array<BeyondVenue?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: description, then for each of the four nullable members a 1 followed by its data or
     * a lone 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        // Writing the size before the elements lets the reader size the list and stop after the
        // right number of records. Example: two redemptions write 1, 2 and then two records.
        if (redemption != null) {
            dest.writeInt(1)
            dest.writeInt(redemption.size)
            for (element in redemption) {
                element.writeToParcel(dest, 0)
            }
        } else {
            // The 0 flag keeps a null list apart from an empty one, which writes 1 and then 0.
            dest.writeInt(0)
        }
        // Single nested objects get only the presence flag, with no count.
        if (userSubscription != null) {
            dest.writeInt(1)
            userSubscription.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (upgradePlan != null) {
            dest.writeInt(1)
            upgradePlan.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // The last block in the layout. A reader that fell out of step earlier would misread this
        // flag and the counts after it.
        if (additionalInfo != null) {
            dest.writeInt(1)
            dest.writeInt(additionalInfo.size)
            for (element in additionalInfo) {
                element.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
    }
}
