package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.velreria.app.data.AppConfig
import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A list of foods (a guide). BoxJsonAdapter builds it through the defaults constructor, so only id
 * is required. smallImageUrl sits outside the constructor: search results fill it from a thumbnail.
 */
@JsonClass(generateAdapter = true)
data class Box(
        @Json(name = "id") var id: Long,
        @Json(name = "name") var name: String = "",
        @Json(name = "url") var url: String = "",
        @Json(name = "description") var description: String?,
        @Json(name = "foods_count") var foodsCount: Int = 0,
        @Json(name = "likes_count") var likesCount: Int = 0,
        @Json(name = "is_liked") var isLiked: Boolean = false,
        @Json(name = "image") var imageUrls: ImageUrls?,
        @Json(name = "user") var user: User? = null,
        @Json(name = "categories") var categories: List<Category>? = null
) : Parcelable {

    var smallImageUrl: String? = null

    @JvmOverloads constructor(id: Long = 0) : this(id, description = null, imageUrls = null)

    /**
     * The medium image, or the small one when the box came without image urls.
     */
    val imageUrl: String?
        get() = imageUrls?.mediumImageUrl ?: smallImageUrl

    /**
     * The configured base URL followed by the box's url path, as for venues.
     */
    val shareUrl: String
        get() = AppConfig.baseUrl() + url

    /**
     * Takes every field but the id from [box], such as the saved copy the server returns.
     */
    fun update(box: Box) {
        name = box.name
        url = box.url
        description = box.description
        foodsCount = box.foodsCount
        likesCount = box.likesCount
        isLiked = box.isLiked
        imageUrls = box.imageUrls
        user = box.user
        categories = box.categories
        smallImageUrl = box.smallImageUrl
    }

    override fun describeContents() = 0

    /**
     * Nullable parcelables go through writeParcelable, so createFromParcel reads them back with
     * readParcelable in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(name)
        writeString(url)
        writeString(description)
        writeInt(foodsCount)
        writeInt(likesCount)
        writeInt(if (isLiked) 1 else 0)
        writeParcelable(imageUrls, flags)
        writeParcelable(user, flags)
        writeTypedList(categories)
        writeString(smallImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Box> = object : Parcelable.Creator<Box> {
            override fun createFromParcel(source: Parcel) = Box(
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readParcelable(ImageUrls::class.java.classLoader),
                    source.readParcelable(User::class.java.classLoader),
                    source.createTypedArrayList(Category.CREATOR)
            ).apply { smallImageUrl = source.readString() }

            override fun newArray(size: Int): Array<Box?> = arrayOfNulls(size)
        }
    }
}
