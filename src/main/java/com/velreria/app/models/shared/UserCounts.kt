/*
 * Holds follower, following, food and wish counts, each defaulting to 0. They map from the JSON
 * keys followers, followings, foods and wishes, and the object can be passed through an Android
 * Parcel.
 */
package com.velreria.app.models.shared

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCounts (
    @Json(name = "followers") var followersCount:Int = 0,
    @Json(name = "followings") var followingsCount:Int = 0,
    @Json(name = "foods") var foodsCount:Int = 0,
    @Json(name = "wishes") var wishesCount:Int = 0
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserCounts> = Creator()
    }

    class Creator : Parcelable.Creator<UserCounts> {
        override fun createFromParcel(source: Parcel): UserCounts =
            UserCounts(source.readInt(), source.readInt(), source.readInt(), source.readInt())
        override fun newArray(size: Int): Array<UserCounts?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    /**
     * Writes the four ints in the exact order Creator reads them back; reordering either side
     * would swap counts between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(followersCount)
            writeInt(followingsCount)
            writeInt(foodsCount)
            writeInt(wishesCount)
        }
    }
}
