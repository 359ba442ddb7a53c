/*
 * Reads and writes Box as a JSON object, using nested Moshi adapters for each value and a
 * reflected Kotlin default-argument constructor to build the result. While reading, a bitmask
 * starts with every bit set, and each recognised key clears the bit of its constructor parameter.
 * The constructor then applies the Kotlin default for every parameter whose bit is still set. The
 * reflected constructor is looked up on the first read and cached in constructorRef for later
 * calls. smallImageUrl is not a constructor argument; it is assigned to the built Box afterwards,
 * and only when its key was present.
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

class BoxJsonAdapter(moshi: Moshi) : JsonAdapter<Box>() {
    /**
     * The key order here fixes the indexes handled in fromJson. The key image maps to imageUrls,
     * and smallImageUrl is read under its camel-case name.
     */
    private val options = JsonReader.Options.of("id", "name", "url", "description",
            "foods_count", "likes_count", "is_liked", "image", "user", "categories", "smallImageUrl")
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "foodsCount")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isLiked")
    private val nullableImageUrlsAdapter =
            moshi.adapter<ImageUrls?>(ImageUrls::class.java, emptySet(), "imageUrls")
    private val nullableUserAdapter = moshi.adapter<User?>(User::class.java, emptySet(), "user")
    private val nullableListOfCategoryAdapter =
            moshi.adapter<List<Category>?>(Types.newParameterizedType(List::class.java, Category::class.java),
                    emptySet(), "categories")

    @Volatile
    private var constructorRef: Constructor<Box>? = null

    override fun toString(): String {
        // 25 = 21-character prefix + 3 for Box + 1 for the closing parenthesis.
        val newStringBuilder = StringBuilder(25)
        newStringBuilder.append("GeneratedJsonAdapter(").append("Box").append(')')
        return newStringBuilder.toString()
    }

    override fun fromJson(jsonReader: JsonReader): Box {
        // foodsCount, likesCount and isLiked start with placeholder values because they go to
        // primitive constructor parameters. While their mask bits stay set, the constructor uses
        // its own defaults instead of these values.
        var foodsCount: Int? = 0
        var isLiked: Boolean? = false
        jsonReader.beginObject()
        // -1 sets all 32 bits, and bit n stands for constructor parameter n; clearing a bit makes
        // the constructor use the passed value. Example: an object with only name and url gives -1
        // and 0xfffffffd and 0xfffffffb, which is 0xfffffff9, with bits 1 and 2 cleared.
        var mask = -1
        var id: Long? = null
        var name: String? = null
        var url: String? = null
        var description: String? = null
        var imageUrls: ImageUrls? = null
        var user: User? = null
        var categories: List<Category>? = null
        // Tracks whether the smallImageUrl key appeared, so an explicit JSON null can be told
        // apart from a missing key.
        var box_smallImageUrl = false
        var smallImageUrl: String? = null
        var likesCount: Int? = foodsCount
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws unexpectedNull here, while an id key that is
                    // absent altogether fails later with missingProperty when the Box is built.
                    id = longAdapter.fromJson(jsonReader)
                            ?: throw Util.unexpectedNull("id", "id", jsonReader)
                }
                1 -> {
                    name = stringAdapter.fromJson(jsonReader)
                            ?: throw Util.unexpectedNull("name", "name", jsonReader)
                    // Clears bit 1, which matches name, the second constructor parameter; url
                    // below clears bit 2.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    url = stringAdapter.fromJson(jsonReader)
                            ?: throw Util.unexpectedNull("url", "url", jsonReader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> description = nullableStringAdapter.fromJson(jsonReader)
                4 -> {
                    foodsCount = intAdapter.fromJson(jsonReader)
                            ?: throw Util.unexpectedNull("foodsCount", "foods_count", jsonReader)
                    // Bits 4, 5 and 6 match foodsCount, likesCount and isLiked, the fifth to
                    // seventh constructor parameters.
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    likesCount = intAdapter.fromJson(jsonReader)
                            ?: throw Util.unexpectedNull("likesCount", "likes_count", jsonReader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    isLiked = booleanAdapter.fromJson(jsonReader)
                            ?: throw Util.unexpectedNull("isLiked", "is_liked", jsonReader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> imageUrls = nullableImageUrlsAdapter.fromJson(jsonReader)
                8 -> {
                    user = nullableUserAdapter.fromJson(jsonReader)
                    // user and categories may be null yet still clear bits 8 and 9, so an explicit
                    // JSON null replaces the constructor default with null.
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    categories = nullableListOfCategoryAdapter.fromJson(jsonReader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    smallImageUrl = nullableStringAdapter.fromJson(jsonReader)
                    box_smallImageUrl = true
                }
            }
        }
        jsonReader.endObject()
        // Copying the field once keeps the null check and the later use on the same value.
        val localConstructor: Constructor<Box>? = constructorRef
        val box: Box = if (localConstructor == null) {
            // The parameters are the ten properties in order, then the int mask, then the marker
            // type that identifies the default-argument constructor. Both newInstance calls must
            // pass their arguments in this same order.
            val constructor =
                    Box::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, ImageUrls::class.java, User::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            // id is checked here rather than through the mask, so JSON with no id key fails with
            // missingProperty. The trailing null fills the marker parameter.
            constructor.newInstance(id ?: throw Util.missingProperty("id", "id", jsonReader), name, url,
                    description, foodsCount, likesCount, isLiked, imageUrls, user, categories, mask, null)
        } else {
            localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", jsonReader), name, url,
                    description, foodsCount, likesCount, isLiked, imageUrls, user, categories, mask, null)
        }
        // Keeps the value the constructor gave smallImageUrl unless the key appeared in the JSON.
        // When it did appear, even a JSON null is applied.
        box.smallImageUrl = if (box_smallImageUrl) smallImageUrl else box.smallImageUrl
        return box
    }

    /**
     * Writes every property, with smallImageUrl last, under the same keys fromJson reads. A null
     * Box throws instead of writing a JSON null.
     */
    override fun toJson(jsonWriter: JsonWriter, box: Box?) {
        if (box == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        jsonWriter.beginObject()
        jsonWriter.name("id")
        longAdapter.toJson(jsonWriter, box.id)
        jsonWriter.name("name")
        stringAdapter.toJson(jsonWriter, box.name)
        jsonWriter.name("url")
        stringAdapter.toJson(jsonWriter, box.url)
        jsonWriter.name("description")
        nullableStringAdapter.toJson(jsonWriter, box.description)
        jsonWriter.name("foods_count")
        intAdapter.toJson(jsonWriter, box.foodsCount)
        jsonWriter.name("likes_count")
        intAdapter.toJson(jsonWriter, box.likesCount)
        jsonWriter.name("is_liked")
        booleanAdapter.toJson(jsonWriter, box.isLiked)
        jsonWriter.name("image")
        nullableImageUrlsAdapter.toJson(jsonWriter, box.imageUrls)
        jsonWriter.name("user")
        nullableUserAdapter.toJson(jsonWriter, box.user)
        jsonWriter.name("categories")
        nullableListOfCategoryAdapter.toJson(jsonWriter, box.categories)
        jsonWriter.name("smallImageUrl")
        nullableStringAdapter.toJson(jsonWriter, box.smallImageUrl)
        jsonWriter.endObject()
    }
}
