/*
 * Converts between JSON objects and Playlist, enforcing Playlist's non-null properties while
 * letting defaults fill in missing ones. fromJson reads known keys in any order and throws if id
 * is null or absent or if venues is null. Its bitmask records only venues and image, the two
 * parameters that have defaults. Playlist's default-argument constructor is found once by
 * reflection and cached, and toJson writes all five properties, using the key "image" for
 * imageUrls.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Playlist>() {

    /**
     * The order must match the when branches in fromJson; the key "image" feeds the imageUrls
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "venues", "description",
            "image")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val listOfVenueAdapter: JsonAdapter<List<Venue>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Venue::class.java), emptySet(), "venues")

    /**
     * The name given here is the property name, while the JSON key is "image".
     */
    private val nullableImageUrlsAdapter: JsonAdapter<ImageUrls> = moshi.adapter(ImageUrls::class.java,
            emptySet(), "imageUrls")

    @Volatile
    private var constructorRef: Constructor<Playlist>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Playlist").append(')')
    }

    override fun fromJson(reader: JsonReader): Playlist {
        // Boxed as Long? so an id that never appeared can be told apart from 0 after the loop.
        var id: Long? = null
        var title: String? = null
        var venues: List<Venue>? = null
        var description: String? = null
        var imageUrls: ImageUrls? = null
        // Only bit 4 (venues) and bit 16 (imageUrls) are ever cleared. The bits for id, title and
        // description have no defaults behind them, so the constructor ignores them.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id fails here; a missing id key fails later, just
                    // before construction.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // A missing venues key falls back to the default empty list, but an explicit
                    // null is rejected.
                    venues = listOfVenueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "venues", "venues", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    imageUrls = nullableImageUrlsAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Playlist> = this.constructorRef ?:
                Playlist::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, List::class.java, String::class.java, ImageUrls::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: {"id":7,"title":"x"} leaves mask0 at -1, so venues becomes an empty list and
        // imageUrls null, while description is passed as null because it has no default. Without
        // an id key this throws missingProperty before the constructor is called.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id",
                reader), title, venues, description, imageUrls, mask0, null)
    }

    /**
     * Throws on a null Playlist; callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Playlist?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("venues")
        listOfVenueAdapter.toJson(writer, value.venues)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("image")
        nullableImageUrlsAdapter.toJson(writer, value.imageUrls)
        writer.endObject()
    }
}
