/*
 * Holds one food post: Moshi fills it from JSON, and the counts live in a shared FoodCounts object
 * that the count properties read and write. The add and remove methods change the comment and
 * liker lists and adjust those counts. The post goes into a Parcel field by field in
 * writeToParcel, and Creator reads the fields back in exactly the same order, so any change to one
 * must be mirrored in the other.
 */
package com.velreria.app.models

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.velreria.app.data.AppConfig
import com.velreria.app.models.shared.FoodCounts
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.Date

@JsonClass(generateAdapter = true)
data class Food(
        @Json(name = "id")
        var id: Long = 0,
        @Json(name = "name")
        var name: String? = "",
        @Json(name = "description")
        var description: String? = null,
        @Json(name = "url_key")
        val urlKey: String = "",
        @Json(name = "meal_type")
        var mealType: Int? = BREAKFAST,
        @Json(name = "created_at")
        var createdAt: Date = Date(),
        @Json(name = "date")
        var date: Date = Date(),
        @Json(name = "image")
        var photo: Image? = null,
        @Json(name = "is_reburp")
        var isReburp: Boolean = false,
        @Json(name = "is_liked")
        var isLiked: Boolean = false,

        @Json(name = "counts")
        var foodCounts: FoodCounts = FoodCounts(),

        @Json(name = "user")
        var user: User? = null,
        @Json(name = "distributor")
        var distributor: User? = null,
        @Json(name = "venue")
        var venue: Venue? = null,

        @Json(name = "box")
        var box: Box? = null,

        @Json(name = "comments")
        var comments: MutableList<Comment> = ArrayList(2),
        @Json(name = "likes")
        var likers: MutableList<User> = ArrayList(2)

) : Promotion.Promotable, Synchronizable, ActivityStream.ActivityStreamable, Parcelable {
    /**
     * Reads and writes through foodCounts, so a change here is what hasMoreComments compares
     * against and what gets parceled.
     */
    var commentsCount: Int
        get() = foodCounts.commentsCount
        set(value) {
            foodCounts.commentsCount = value
        }

    val likesCount: Int
        get() = foodCounts.likesCount

    val reburpsCount: Int
        get() = foodCounts.reburpsCount

    /**
     * Declared in the body, so it is left out of equals, copy and the parcel, and a parceled copy
     * always comes back false.
     */
    var isDeleted: Boolean = false

    val location: Location?
        get() = venue?.venueLocation?.toLocation()

    /**
     * All three image URL getters return the same photo url, and they return null when there is no
     * photo.
     */
    val imageMediumUrl: String?
        get() = photo?.url

    val imageThumbnailUrl: String?
        get() = photo?.url

    val imageUrl: String?
        get() = photo?.url

    /**
     * The key is appended after "f/" with no separator added before it, so urlKey "abc" ends the
     * link in "f/abc".
     */
    val shareUrl: String
        get() = "${AppConfig.baseUrl()}f/$urlKey"
    val venueAddress: String?
        get() = venue?.printStreet()

    val venueName: String?
        get() = venue?.name()


    /**
     * Bumps the count before adding, so the count can run ahead of the list when comments were
     * only partly loaded.
     */
    fun addComment(comment: Comment) {
        foodCounts.commentsCount = commentsCount + 1
        comments.add(comment)
    }

    fun addLike(user: User) {
        likers.add(user)
        foodCounts.likesCount = likesCount + 1
    }

    fun addReburp() {
        foodCounts.reburpsCount = reburpsCount + 1
    }

    /**
     * Only the counts are checked, not the lists, and all three must be zero for this to return
     * true.
     */
    fun hasEmptyCount() = foodCounts.commentsCount == 0 && foodCounts.likesCount == 0 && foodCounts.reburpsCount == 0

    /**
     * With commentsCount 5 and 2 comments loaded this is true, so more comments can be fetched.
     */
    fun hasMoreComments() = foodCounts.commentsCount > comments.size

    override fun id() = id

    /**
     * Removes only the first comment with that id, but the count drops by one even when no comment
     * matches.
     */
    fun removeComment(id: Long) {
        comments.find { it.id == id }?.let {
            comments.remove(it)
        }
        foodCounts.commentsCount = commentsCount - 1
    }

    /**
     * Removes every liker with the id yet subtracts exactly one from likesCount.
     */
    fun removeLike(id: Long) {
        likers.removeAll { it.id == id }
        foodCounts.likesCount = likesCount - 1
    }

    /**
     * Does nothing when photo is null; no Image is created.
     */
    fun setImageMediumUrl(url: String?) {
        photo?.url = url
    }

    fun setDateAndMealType(date: Date) {
        this.date = date
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Meal type follows the hour of day
        val i = calendar[Calendar.HOUR_OF_DAY]
        // Uses the device's default time zone, so hour 10 gives BREAKFAST, 11 gives LUNCH, and 22
        // or 0 to 3 fall through to SUPPER.
        mealType = when {
            i in 4..10 -> BREAKFAST
            i in 11..14 -> LUNCH
            i in 15..17 -> TEA
            i in 18..21 -> DINNER
            else -> SUPPER
        }
    }

    override fun streamImageUrl() = imageThumbnailUrl

    /**
     * Copies only the editable fields, so counts, lists, photo, user and flags on this instance
     * are kept.
     */
    fun update(food: Food) {
        this.name = food.name
        this.description = food.description
        this.date = food.date
        this.mealType = food.mealType
        this.box = food.box
        this.venue = food.venue
    }

    override fun describeContents() = 0

    override fun promotionIntentExtra(): Parcelable = this

    override fun streamIntentExtra(): Parcelable = this

    /**
     * Nullable mealType, photo and box get a 1 or 0 marker before their value, and the lists are
     * written with their size first; Creator depends on this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(urlKey)
        mealType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(date)
        photo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isReburp) 1 else 0)
        parcel.writeInt(if (isLiked) 1 else 0)
        foodCounts.writeToParcel(parcel, 0)
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(distributor, flags)
        parcel.writeParcelable(venue, flags)
        box?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        parcel.writeInt(comments.size)
        comments.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(likers.size)
        likers.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    class Creator : Parcelable.Creator<Food> {
        /**
         * Arguments follow the constructor's order, which matches the write order; urlKey is
         * asserted non-null because it is written from a non-null String.
         */
        override fun createFromParcel(parcel: Parcel) = Food(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                if (parcel.readInt() != 0) {
                    Image.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                FoodCounts.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<User>(Food::class.java.classLoader),
                parcel.readParcelable<User>(Food::class.java.classLoader),
                parcel.readParcelable<Venue>(Food::class.java.classLoader),
                if (parcel.readInt() != 0) {
                    Box.CREATOR.createFromParcel(parcel)
                } else null,
                mutableListOf<Comment>().apply {
                    val size = parcel.readInt()
                    repeat(size) {
                        add(parcelableCreator<Comment>().createFromParcel(parcel))
                    }
                },
                mutableListOf<User>().apply {
                    // Each liker must come back non-null, or the !! throws.
                    val size = parcel.readInt()
                    repeat(size) {
                        add(parcel.readParcelable<User>(Food::class.java.classLoader)!!)
                    }
                }
        )

        override fun newArray(size: Int): Array<Food?> = arrayOfNulls(size)
    }

    companion object {

        /**
         * These values are what mealType holds and what setDateAndMealType assigns.
         */
        const val BREAKFAST = 0
        const val LUNCH = 1
        const val TEA = 2
        const val DINNER = 3
        const val SUPPER = 4


        @JvmField
        val CREATOR: Parcelable.Creator<Food> = Creator()
    }


}
