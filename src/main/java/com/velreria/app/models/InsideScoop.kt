/*
 * Holds an item with an id, title, description, web path, optional image and venue, parsed from
 * JSON and passed between components as a Parcelable. As a Promotion.Promotable, it supplies
 * itself as the intent extra. Writing and reading the parcel must follow the same field order.
 */
package com.velreria.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsideScoop(
		@Json(name = "id") var id: Int = 0,
		@Json(name = "title") var title: String? = "",
		@Json(name = "description") var description: String? = "",
		@Json(name = "web_path") var webPath: String? = "",
		@Json(name = "image") var image: Image? = null,
		@Json(name = "venue") var venue: Venue? = null
) : Promotion.Promotable, Parcelable {
	override fun promotionIntentExtra(): Parcelable = this

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeInt(id)
		writeString(title)
		writeString(description)
		writeString(webPath)
		// The image is written inline after a 1 or 0 presence flag, which createFromParcel checks
		// before calling Image.CREATOR; the venue goes through writeParcelable instead.
		val image: Parcelable? = image
		if (image != null) {
			writeInt(1)
			image.writeToParcel(this, 0)
		} else {
			writeInt(0)
		}
		writeParcelable(venue, flags)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<InsideScoop> = object : Parcelable.Creator<InsideScoop> {
			override fun createFromParcel(source: Parcel): InsideScoop = InsideScoop(
					source.readInt(),
					source.readString(),
					source.readString(),
					source.readString(),
					if (source.readInt() != 0) {
						Image.CREATOR.createFromParcel(source)
					} else {
						null
					},
					source.readParcelable(InsideScoop::class.java.classLoader)
			)

			override fun newArray(size: Int): Array<InsideScoop?> = arrayOfNulls(size)
		}
	}
}
