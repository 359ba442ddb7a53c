/*
 * Converts `Food` objects to and from JSON objects with Moshi, handing each property to a per-type
 * adapter built once from the `Moshi` instance. `fromJson` matches each name against a fixed
 * option list and keeps the values it finds in locals. A bitmask records which constructor
 * parameters were present, and `Food` is built through a cached reflective constructor that fills
 * in defaults for the missing ones. The three properties outside that constructor are then
 * assigned on the new instance. `toJson` writes every property under its JSON name in a fixed
 * order.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.FoodCounts
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class FoodJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Food>() {
  /**
   * `selectName` returns an index into this list, and that index is the branch number in
   * `fromJson`, so entries must not be reordered or inserted without renumbering the branches.
   * Several JSON names differ from the property names: "image" fills `photo`, "likes" fills
   * `likers` and "counts" fills `foodCounts`.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "url_key", "meal_type", "created_at", "date", "image", "is_reburp", "is_liked", "counts",
      "user", "distributor", "venue", "box", "comments", "likes", "commentsCount",
      "imageMediumUrl", "isDeleted")

  /**
   * The last argument to each `moshi.adapter` call is a property name that Moshi uses only in its
   * messages; it does not affect what is read or written.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "urlKey")

  /**
   * The boxed `Integer` type lets a JSON null or a missing key leave `mealType` null, unlike
   * `intAdapter` below, which is built for the primitive type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "mealType")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "photo")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isReburp")

  private val foodCountsAdapter: JsonAdapter<FoodCounts> = moshi.adapter(FoodCounts::class.java,
      emptySet(), "foodCounts")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "user")

  private val nullableVenueAdapter: JsonAdapter<Venue?> = moshi.adapter(Venue::class.java,
      emptySet(), "venue")

  private val nullableBoxAdapter: JsonAdapter<Box?> = moshi.adapter(Box::class.java, emptySet(),
      "box")

  /**
   * The adapter is requested for a `List` parameterized type but typed as `MutableList`, so the
   * value is handed to the `List` parameters of `Food`'s constructor as it was decoded.
   */
  private val mutableListOfCommentAdapter: JsonAdapter<MutableList<Comment>> = moshi.adapter(Types.newParameterizedType(List::class.java, Comment::class.java), emptySet(),
      "comments")

  private val mutableListOfUserAdapter: JsonAdapter<MutableList<User>> = moshi.adapter(Types.newParameterizedType(List::class.java, User::class.java), emptySet(),
      "likers")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "commentsCount")

  @Volatile
  private var constructorRef: Constructor<Food>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Food)"

  override fun fromJson(reader: JsonReader): Food {
    // These starting values are placeholders. When a key is absent its mask bit stays set, and the
    // constructor uses its own default instead of 0 or false.
    var id: Long? = 0L
    var name: String? = null
    var description: String? = null
    var urlKey: String? = null
    var mealType: Int? = null
    var createdAt: Date? = null
    var date: Date? = null
    var photo: Image? = null
    var isReburp: Boolean? = false
    var isLiked: Boolean? = false
    var foodCounts: FoodCounts? = null
    var user: User? = null
    var distributor: User? = null
    var venue: Venue? = null
    var box: Box? = null
    var comments: MutableList<Comment>? = null
    var likers: MutableList<User>? = null
    var commentsCount: Int? = null
    var imageMediumUrl: String? = null
    // Separates an explicit JSON null from an absent key, since both leave `imageMediumUrl` null.
    var imageMediumUrlSet: Boolean = false
    var isDeleted: Boolean? = null
    // A set bit tells the constructor to use the parameter's default value; read fields clear it.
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
          // A JSON null for a non-nullable property throws, with a message naming both the Kotlin
          // property and the JSON key.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Each branch clears the bit for its parameter position. For example, JSON holding only
          // "id" and "url_key" leaves mask0 = 0xfffffff6, so only parameters 0 and 3 take the
          // parsed values. If a key appears twice, the later value wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          urlKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("urlKey",
              "url_key", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          mealType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          photo = nullableImageAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isReburp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReburp",
              "is_reburp", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked",
              "is_liked", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          foodCounts = foodCountsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "foodCounts", "counts", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          user = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          distributor = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          venue = nullableVenueAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          box = nullableBoxAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          comments = mutableListOfCommentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments", "comments", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          likers = mutableListOfUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likers", "likes", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        // `commentsCount`, `imageMediumUrl` and `isDeleted` are not constructor parameters, so
        // they clear no mask bit and are assigned after construction.
        17 -> commentsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "commentsCount", "commentsCount", reader)
        18 -> {
          imageMediumUrl = nullableStringAdapter.fromJson(reader)
          // The flag is set even when the value read is null, so an explicit null overwrites the
          // instance's own value later.
          imageMediumUrlSet = true;
        }
        19 -> isDeleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDeleted",
            "isDeleted", reader)
      }
    }
    reader.endObject()
    // The parameter types must match `Food`'s defaults-aware constructor exactly: the 18
    // properties, an `int` mask, then the marker type. Otherwise `getDeclaredConstructor` throws
    // `NoSuchMethodException`.
    val localConstructor: Constructor<Food> = this.constructorRef
        ?: Food::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Date::class.java, Date::class.java, Image::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            FoodCounts::class.java, User::class.java, User::class.java, Venue::class.java,
            Box::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the same order as the types above, with `mask0` in the mask slot and null
    // for the marker.
    val result = localConstructor.newInstance(
        id,
        name,
        description,
        urlKey,
        mealType,
        createdAt,
        date,
        photo,
        isReburp,
        isLiked,
        foodCounts,
        user,
        distributor,
        venue,
        box,
        comments,
        likers,
        mask0,
        null
    )
    // If the key was absent, `commentsCount` and `isDeleted` keep whatever the constructed `Food`
    // already holds. A JSON null cannot reach them, because those branches throw.
    return result.apply {
      this.commentsCount = commentsCount ?: this.commentsCount
      // This goes through the setter rather than property assignment. When the key was absent, the
      // current value is passed back unchanged.
      setImageMediumUrl(if (imageMediumUrlSet) imageMediumUrl else this.imageMediumUrl)
      this.isDeleted = isDeleted ?: this.isDeleted
    }
  }

  override fun toJson(writer: JsonWriter, value: Food?) {
    // The adapter rejects a null root value. Callers wanting null output must wrap it with
    // `nullSafe()`.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the option list, using the JSON spellings. Whether
    // null-valued properties appear in the output depends on the writer's `serializeNulls`
    // setting.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("url_key")
    stringAdapter.toJson(writer, value.urlKey)
    writer.name("meal_type")
    nullableIntAdapter.toJson(writer, value.mealType)
    writer.name("created_at")
    dateAdapter.toJson(writer, value.createdAt)
    writer.name("date")
    dateAdapter.toJson(writer, value.date)
    writer.name("image")
    nullableImageAdapter.toJson(writer, value.photo)
    writer.name("is_reburp")
    booleanAdapter.toJson(writer, value.isReburp)
    writer.name("is_liked")
    booleanAdapter.toJson(writer, value.isLiked)
    writer.name("counts")
    foodCountsAdapter.toJson(writer, value.foodCounts)
    writer.name("user")
    nullableUserAdapter.toJson(writer, value.user)
    writer.name("distributor")
    nullableUserAdapter.toJson(writer, value.distributor)
    writer.name("venue")
    nullableVenueAdapter.toJson(writer, value.venue)
    writer.name("box")
    nullableBoxAdapter.toJson(writer, value.box)
    writer.name("comments")
    mutableListOfCommentAdapter.toJson(writer, value.comments)
    writer.name("likes")
    mutableListOfUserAdapter.toJson(writer, value.likers)
    writer.name("commentsCount")
    intAdapter.toJson(writer, value.commentsCount)
    writer.name("imageMediumUrl")
    nullableStringAdapter.toJson(writer, value.imageMediumUrl)
    writer.name("isDeleted")
    booleanAdapter.toJson(writer, value.isDeleted)
    writer.endObject()
  }
}
