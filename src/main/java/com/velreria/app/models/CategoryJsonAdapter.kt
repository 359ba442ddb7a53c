/*
 * Converts Category to and from JSON objects with the keys id, name, rank and image. fromJson
 * matches each key by its position in options, skips unknown keys and builds the object through
 * Category's defaults constructor. toJson writes the four keys back in the same order.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.ImageUrls
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "rank", "image")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * The boxed Int type lets rank be null, whereas a null id throws.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")
    private val nullableImageUrlsAdapter: JsonAdapter<ImageUrls?> = moshi.adapter(ImageUrls::class.java, emptySet(), "imageUrls")

    @Volatile
    private var constructorRef: Constructor<Category>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Category)"

    override fun fromJson(reader: JsonReader): Category {
        // Only name has a default; its bit is cleared once the key is read, even as null.
        var mask = -1
        var id: Int? = null
        var name: String? = null
        var rank: Int? = null
        var imageUrls: ImageUrls? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Starting from -1, where all bits are set, clearing bit 1 gives -3, which
                    // tells the constructor to take the given name rather than its default.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> rank = nullableIntAdapter.fromJson(reader)
                3 -> imageUrls = nullableImageUrlsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflective lookup of the defaults constructor runs only while constructorRef is
        // unset. The @Volatile field lets other threads see the cached constructor.
        val localConstructor = constructorRef ?: Category::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaObjectType, ImageUrls::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // An object without the id key fails here. The trailing null fills the constructor's
        // marker parameter.
        return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                name, rank, imageUrls, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Category?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("rank")
        nullableIntAdapter.toJson(writer, value.rank)
        // The imageUrls property goes out under the key image, the same key fromJson reads it
        // from.
        writer.name("image")
        nullableImageUrlsAdapter.toJson(writer, value.imageUrls)
        writer.endObject()
    }
}
