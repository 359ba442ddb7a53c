/*
 * Converts InsideScoop objects to and from a JSON object with the keys id, title, description,
 * web_path, image and venue. Reading walks the object once and sends each known key to the adapter
 * for its type. It records in a bit mask which properties appeared, then calls InsideScoop's
 * default-arguments constructor by reflection so that absent keys take the class defaults. Writing
 * emits all six keys in a fixed order through the same child adapters.
 */
package com.velreria.app.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter to read and write [InsideScoop] JSON.
 */
class InsideScoopJsonAdapter(
        moshi: Moshi
) : JsonAdapter<InsideScoop>() {

    /**
     * The key order here fixes the indexes that selectName returns: 0 for id through 5 for venue.
     * These indexes match the when branches and the mask bits cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description", "web_path", "image", "venue")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(), "image")
    private val nullableVenueAdapter: JsonAdapter<Venue?> = moshi.adapter(Venue::class.java, emptySet(), "venue")

    /**
     * Holds the reflective constructor after the first read. It is volatile so a lookup done on
     * one thread is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<InsideScoop>? = null

    override fun toString(): String {
        return buildString(33) { append("GeneratedJsonAdapter(").append("InsideScoop").append(')') }
    }

    override fun fromJson(reader: JsonReader): InsideScoop? {
        reader.beginObject()
        var id: Int = 0
        var title: String? = null
        var description: String? = null
        var webPath: String? = null
        var image: Image? = null
        var venue: Venue? = null
        // A set bit i means parameter i was not read and should take its default, and all bits
        // start set. Reading id clears bit 0, so -1 and 0xFFFFFFFE gives -2. Reading title as well
        // gives -4.
        var idMask0 = -1
        var result: InsideScoop
        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id is rejected with a JsonDataException naming the property
                    // and path, since id is a non-null Int.
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    idMask0 = idMask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    webPath = nullableStringAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    image = nullableImageAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    venue = nullableVenueAdapter.fromJson(reader)
                    idMask0 = idMask0 and 0xFFFFFFDF.toInt()
                }
            }
        }
        reader.endObject()
        // Build through the default-arguments constructor; properties left unread keep their mask bit set and get their defaults
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = InsideScoop::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Image::class.java,
                    Venue::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // Arguments follow the constructor's declared order, and the trailing null fills the
        // marker parameter. If the id key never appeared, the local 0 is ignored because bit 0 is
        // still set.
        result = localConstructor.newInstance(
                id,
                title,
                description,
                webPath,
                image,
                venue,
                idMask0,
                null
        )

        return result
    }

    override fun toJson(writer: JsonWriter, insideScoop: InsideScoop?) {
        if (insideScoop == null) {
            // Null is refused here rather than written as JSON null; wrapping this adapter with
            // nullSafe() allows it.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, insideScoop.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, insideScoop.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, insideScoop.description)
        writer.name("web_path")
        nullableStringAdapter.toJson(writer, insideScoop.webPath)
        writer.name("image")
        nullableImageAdapter.toJson(writer, insideScoop.image)
        writer.name("venue")
        nullableVenueAdapter.toJson(writer, insideScoop.venue)
        writer.endObject()
    }

}
