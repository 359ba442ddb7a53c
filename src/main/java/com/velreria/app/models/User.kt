/*
 * Holds a user profile that Moshi's generated adapter fills from JSON, that PaperParcel lets
 * Android pass between components as a Parcelable, and that can be offered as a promotable item.
 * Every constructor property is mutable and has a default, which is used when its JSON key is
 * absent. Derived getters read the nested image, location and count objects and fall back to empty
 * strings or zero when parts are null.
 */
package com.velreria.app.models

import android.os.Parcelable
import android.text.TextUtils
import com.velreria.app.models.shared.ImageUrls
import com.velreria.app.models.shared.Location
import com.velreria.app.models.shared.UserCounts
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import paperparcel.PaperParcel
import paperparcel.PaperParcelable

@JsonClass(generateAdapter = true)
@PaperParcel
open class User(
        @Json(name = "id")
        var id: Long = 0,

        @Json(name = "first_name")
        var firstName: String = "",

        @Json(name = "last_name")
        var lastName: String = "",

        @Json(name = "username")
        var username: String? = null,

        @Json(name = "bio")
        var bio: String? = null,

        @Json(name = "level")
        var level: Int = 1,

        @Json(name = "badges")
        var badges: List<Badge> = arrayListOf(),

        @Json(name = "website")
        var website: String? = "",

        @Json(name = "instagram_handle")
        var instagramHandle: String? = "",

        @Json(name = "avatar")
        var avatarImageUrls: ImageUrls = ImageUrls(),

        @Json(name = "cover_photo")
        var coverPhotoImageUrls: ImageUrls = ImageUrls(),

        @Json(name = "location")
        var location: Location = Location(),

        @Json(name = "is_followed")
        var isFollowed: Boolean = false,

        @Json(name = "is_following")
        var isFollowing: Boolean = false,

        //Counts
        @Json(name = "counts")
        var userCounts: UserCounts? = UserCounts(),

        @Json(name = "foods")
        var foods: List<Food>? = null,

        @Json(name = "gender")
        var gender: String? = "",

        @Json(name = "relationship_status")
        var relationshipStatus: String? = "",

        @Json(name = "home_location")
        var homeLocation: String? = "",

        @Json(name = "work_location")
        var workLocation: String? = "",

        @Json(name = "anniversary_date")
        var anniversaryDate: String? = ""

) : Promotion.Promotable, PaperParcelable, Synchronizable {
    // Both secondary constructors chain with an empty string for the next name and defaults for
    // everything else, so User(5) has id 5, empty names and level 1.
    constructor(id: Long, firstName: String) : this(id, firstName, "")
    constructor(id: Long) : this(id, "")

    // The trim removes the joining space when a name is empty, so "Ana" and "" give "Ana", and two
    // empty names give "".
    val fullName: String
        get() = (firstName + " " + lastName).trim()

    // Only a null username falls back to the id, so id 42 gives "42"; an empty username is
    // returned as it is.
    val usernameOrId: String
        get() = username ?: id.toString()

    // Null values are ignored by the setter
    var avatarThumbnailUrl: String?
        @Suppress("unused")
        get() = avatarImageUrls.smallImageUrl
        set(value) {
            // The setter writes into the ImageUrls object that avatarImageUrls already references
            // instead of replacing it, so anything holding that object sees the change.
            if (value != null)
                avatarImageUrls.smallImageUrl = value
        }

    // Null values are ignored by the setter
    var avatarUrl: String?
        get() = avatarImageUrls.largeImageUrl
        set(value) {
            if (value != null)
                avatarImageUrls.largeImageUrl = value
        }

    val coverUrl: String?
        get() = coverPhotoImageUrls.mediumImageUrl

    // City and country give "Paris, France", country alone gives "France", and neither gives "";
    // TextUtils.isEmpty treats null and "" the same.
    val locationString: String
        @Suppress("unused")
        get() = with(StringBuilder()) {
            when {
                !TextUtils.isEmpty(location.city) -> {
                    append(location.city)
                    if (!TextUtils.isEmpty(location.country)) append(", ").append(location.country)
                }
                !TextUtils.isEmpty(location.country) -> {
                    append(location.country)
                }
            }
            toString()
        }

    // The user's counts object is nullable, so a JSON null for counts makes every count getter
    // return 0.
    val followingsCount: Int
        get() = userCounts?.followingsCount ?: 0

    val followersCount: Int
        get() = userCounts?.followersCount ?: 0

    val wishesCount: Int
        get() = userCounts?.wishesCount ?: 0

    val foodsCount: Int
        get() = userCounts?.foodsCount ?: 0

    val city: String
        get() = location.city ?: ""

    val country: String
        get() = location.country ?: ""

    val state: String
        get() = location.state ?: ""

    // Badge type 0 marks a tastemaker
    fun isTastemaker(): Boolean {
        // An empty badge list makes this false.
        return badges.any { it.type == 0 }
    }

    // Badge type 1 marks an active sharer
    fun isActiveSharer(): Boolean {
        return badges.any { it.type == 1 }
    }

    // This is true exactly when locationString is non-empty; state is never consulted.
    fun hasLocation(): Boolean {
        return !TextUtils.isEmpty(location.city) || !TextUtils.isEmpty(location.country)
    }

    override fun id(): Long {
        return id
    }

    // The user itself is returned because it is Parcelable through PaperParcelable.
    override fun promotionIntentExtra(): Parcelable {
        return this
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = PaperParcelUser.CREATOR
    }
}
