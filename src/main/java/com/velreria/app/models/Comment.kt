/*
 * Holds one comment on a food, with its author, and turns inline "@[userId:name]" markup into
 * plain text for display. Reading parsedContent the first time does the scan. That same read also
 * fills mentions with each name's offset in the plain text. Until parsedContent is read, mentions
 * stays empty. timeAgo is a body property, so it is left out of the parcel, equals and hashCode;
 * the JSON adapter sets it after construction.
 */
package com.velreria.app.models

import android.os.Parcelable
import android.text.TextUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Moshi uses a generated adapter for this class; every constructor parameter has a default, so any
 * JSON key may be absent.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Comment(
    @Json(name = "id")
    val id: Long = 0,
    @Json(name = "content")
    var content: String? = null,
    @Json(name = "created_at")
    var createdAt: Date? = null,
    @Json(name = "user")
    val user: User? = null,
    @Json(name = "food")
    val food: Food? = null
) : ActivityStream.ActivityStreamable, Parcelable {

    @IgnoredOnParcel
    var timeAgo: String? = null

    /**
     * Each pair holds the start offset of a mention's name in parsedContent and a User built from
     * the id and name.
     */
    @IgnoredOnParcel
    val mentions: MutableList<android.util.Pair<Int, User>> = mutableListOf()

    // Content with every "@[userId:name]" mention replaced by the plain name; fills mentions as a side effect.
    @IgnoredOnParcel
    val parsedContent: String by lazy {
        // Null or empty content yields an empty string and adds no mentions.
        if (TextUtils.isEmpty(content)) {
            ""
        } else {
            // Group 1 is the numeric id; group 2 is the name, which may hold backslash-escaped
            // characters, including an escaped "]".
            val pattern: Pattern = Pattern.compile("@\\[(\\d+)\\:([^\\]\\\\]*(?:\\\\.[^\\]\\\\]*)*)\\]")
            val matcher: Matcher = pattern.matcher(content!!)
            val builder = StringBuffer()

            var lengthDiff = 0
            while (matcher.find()) {
                // Subtracting the characters already removed maps the match start to its offset in
                // the output. For "hi @[12:Ann] and @[7:Bo]", Ann gets 3-0=3, then lengthDiff
                // becomes 6, so Bo gets 17-6=11, its index in "hi Ann and Bo". An id too long for
                // a Long makes valueOf throw NumberFormatException.
                val mention = android.util.Pair(
                    matcher.start(0) - lengthDiff,
                    User(java.lang.Long.valueOf(matcher.group(1)), matcher.group(2))
                )
                mentions.add(mention)
                // the id plus the four markup characters "@[", ":" and "]" are removed from the text
                lengthDiff += matcher.group(1).length + 4
                // This copies the text since the previous match, then only the name.
                matcher.appendReplacement(builder, "$2")
            }
            // Copies any text after the last mention.
            matcher.appendTail(builder)
            builder.toString()
        }
    }

    /**
     * Expects food to be set; a null food throws.
     */
    override fun streamImageUrl(): String? = food!!.imageThumbnailUrl

    override fun streamIntentExtra(): Parcelable? = food

}
