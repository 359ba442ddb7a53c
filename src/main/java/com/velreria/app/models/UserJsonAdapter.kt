/*
 * Converts User objects to and from JSON with Moshi, mapping mostly snake_case keys onto User's
 * properties. fromJson reads keys in any order into local variables and records in a bit mask
 * which constructor parameters were present. It then builds User once through its defaults-aware
 * constructor, which is found by reflection and cached after the first lookup. The two avatar URL
 * keys are not constructor parameters, so they are assigned on the built object afterwards. toJson
 * writes every key back in the order of the options list and hands each value to the matching
 * nested adapter.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.ImageUrls
import com.velreria.app.models.shared.Location
import com.velreria.app.models.shared.UserCounts
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every nested adapter is fetched from the given Moshi instance once, at construction. Apart from
 * the cached constructor, the adapter keeps no state between calls.
 */
class UserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<User>() {
    /**
     * A name's position in this list is the index selectName returns, and each branch of the when
     * in fromJson depends on it. Inserting or reordering names shifts every case below. Keys must
     * match exactly, so avatarThumbnailUrl and avatarUrl are only recognized in camelCase.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "first_name", "last_name", "username", "bio",
        "level", "badges", "website", "instagram_handle",
        "avatar", "cover_photo", "location", "is_followed", "is_following",
        "counts", "foods",
        "gender", "relationship_status", "home_location", "work_location", "anniversary_date",
        "avatarThumbnailUrl", "avatarUrl"
    )

    /**
     * The last argument names a property for Moshi's error messages. One adapter per type is
     * reused for every property of that type, so stringAdapter serves both first_name and
     * last_name.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "firstName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "username")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "level")

    /**
     * Parameterized as List<Badge> so that Moshi uses its collection adapter with the Badge
     * adapter for the elements.
     */
    private val listOfBadgeAdapter: JsonAdapter<List<Badge>> = moshi.adapter<List<Badge>>(Types.newParameterizedType(List::class.java, Badge::class.java), emptySet(), "badges")

    /**
     * Shared by the avatar and cover_photo keys.
     */
    private val imageUrlsAdapter: JsonAdapter<ImageUrls> = moshi.adapter<ImageUrls>(ImageUrls::class.java, emptySet(), "avatarImageUrls")

    private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(Location::class.java, emptySet(), "location")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "isFollowed")

    private val nullableUserCountsAdapter: JsonAdapter<UserCounts> = moshi.adapter<UserCounts>(UserCounts::class.java, emptySet(), "userCounts")

    private val nullableListOfFoodAdapter: JsonAdapter<List<Food>?> = moshi.adapter<List<Food>?>(
        Types.newParameterizedType(List::class.java, Food::class.java), emptySet(), "foods"
    )

    @Volatile
    private var constructorRef: Constructor<User>? = null

    /**
     * 26 is the exact length of "GeneratedJsonAdapter(User)", so the builder never grows.
     */
    override fun toString(): String {
        val sb = StringBuilder(26).apply {
            append("GeneratedJsonAdapter(").append("User").append(')')
        }
        return sb.toString()
    }

    /**
     * When a key for a non-null adapter is present with a JSON null, Util.unexpectedNull raises a
     * JsonDataException naming the property and the key. An absent key is not checked here; it
     * only leaves that parameter's mask bit set.
     */
    override fun fromJson(reader: JsonReader): User {
        var result: User

        // Each cleared bit marks a parameter read from JSON; set bits let the constructor use its default.
        var mask = -1
        // The 0 and false starting values are placeholders. When the key is absent, the bit stays
        // set and a parameter with a default gets its declared default instead.
        var id: Long = 0

        // These are nullable even for properties read with non-null adapters, so a missing key is
        // passed as null with its mask bit still set.
        var firstName: String? = null
        var lastName: String? = null
        var username: String? = null
        var bio: String? = null
        var level: Int = 0
        var badges: List<Badge>? = null
        var website: String? = null
        var instagramHandle: String? = null
        var avatarImageUrls: ImageUrls? = null
        var coverPhotoImageUrls: ImageUrls? = null
        var location: Location? = null
        var isFollowed: Boolean = false
        var isFollowing: Boolean = false

        var userCounts: UserCounts? = null
        var foods: List<Food>? = null
        var gender: String? = null
        var relationshipStatus: String? = null
        var homeLocation: String? = null
        var workLocation: String? = null
        var anniversaryDate: String? = null
        var avatarThumbnailUrl: String? = null
        // The flag records that the key appeared at all. A JSON null can then overwrite the
        // property, while an absent key leaves it untouched.
        var shouldSetAvatarThumbnailUrl = false
        var avatarUrl: String? = null
        var shouldSetAvatarUrl = false

        reader.beginObject()

        // A repeated key is read again and the later value wins. Its mask bit is already cleared,
        // so clearing it again changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = longAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // 0xfffffffe clears bit 0, which belongs to id. For example, reading id and
                    // then first_name turns -1 into 0xfffffffc (-4), so only those two arguments
                    // count as given.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    // A JSON null here throws instead of being stored. Keys read through
                    // nullableStringAdapter, such as username, accept null.
                    firstName = stringAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("firstName", "first_name", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    lastName = stringAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("lastName", "last_name", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    // Nullable fields still clear their bit, so an explicit null replaces any
                    // default the parameter has.
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    bio = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    level = intAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("level", "level", reader)
                    }
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    badges = listOfBadgeAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("badges", "badges", reader)
                    }
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    instagramHandle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    avatarImageUrls = imageUrlsAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("avatarImageUrls", "avatar", reader)
                    }
                    // Bit n always matches constructor parameter n. Here 0xfffffdff clears bit 9,
                    // the avatar parameter.
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    coverPhotoImageUrls = imageUrlsAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("coverPhotoImageUrls", "cover_photo", reader)
                    }
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    location = locationAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("location", "location", reader)
                    }
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    isFollowed = booleanAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("isFollowed", "is_followed", reader)
                    }
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    isFollowing = booleanAdapter.fromJson(reader) ?: run {
                        throw Util.unexpectedNull("isFollowing", "is_following", reader)
                    }
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    userCounts = nullableUserCountsAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }

                15 -> {
                    foods = nullableListOfFoodAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }

                16 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    // The bits continue past 15: 0xfffeffff clears bit 16 for gender, up to bit 20
                    // for anniversary_date. Higher bits are never cleared.
                    mask = mask and 0xfffeffff.toInt()
                }

                17 -> {
                    relationshipStatus = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }

                18 -> {
                    homeLocation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }

                19 -> {
                    workLocation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }

                20 -> {
                    anniversaryDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }

                // No mask bit is cleared, because this value is not a constructor parameter. It is
                // held aside until the object exists.
                21 -> {
                    avatarThumbnailUrl = nullableStringAdapter.fromJson(reader)
                    shouldSetAvatarThumbnailUrl = true
                }

                22 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    shouldSetAvatarUrl = true
                }
            }
        }

        reader.endObject()
        // The parameter types must match User's defaults constructor exactly: the 21 property
        // types, then the Int mask and DefaultConstructorMarker. Any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException. Both lists appear as raw List
        // because of erasure.
        val constructorRef: Constructor<User> = this.constructorRef ?: User::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, List::class.java, String::class.java,
            String::class.java, ImageUrls::class.java, ImageUrls::class.java, Location::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, UserCounts::class.java,
            List::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The arguments follow the same order, and the trailing null fills the marker slot. Any
        // local that is still null or zero with its bit set is replaced inside the constructor by
        // the parameter's default.
        result = constructorRef.newInstance(
            id, firstName, lastName, username, bio,
            level, badges, website, instagramHandle,
            avatarImageUrls, coverPhotoImageUrls, location, isFollowed, isFollowing,
            userCounts, foods,
            gender, relationshipStatus, homeLocation, workLocation, anniversaryDate,
            mask, null
        )

        // The value is assigned only when the key was present. A present null writes null, while
        // an absent key keeps whatever User set during construction.
        result.avatarThumbnailUrl = if (shouldSetAvatarThumbnailUrl) avatarThumbnailUrl else result.avatarThumbnailUrl
        result.avatarUrl = if (shouldSetAvatarUrl) avatarUrl else result.avatarUrl
        return result
    }

    /**
     * Every property is written, nulls included. Whether a null entry appears in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: User?) {
        // This adapter only accepts non-null values; callers that need null support wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // These names must match the options list character for character, or fromJson will skip
        // what toJson wrote.
        writer.name("id")
        longAdapter.toJson(writer, value.id)

        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)

        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)

        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)

        writer.name("bio")
        nullableStringAdapter.toJson(writer, value.bio)

        writer.name("level")
        intAdapter.toJson(writer, value.level)

        writer.name("badges")
        listOfBadgeAdapter.toJson(writer, value.badges)

        writer.name("website")
        nullableStringAdapter.toJson(writer, value.website)

        writer.name("instagram_handle")
        nullableStringAdapter.toJson(writer, value.instagramHandle)

        writer.name("avatar")
        imageUrlsAdapter.toJson(writer, value.avatarImageUrls)

        writer.name("cover_photo")
        imageUrlsAdapter.toJson(writer, value.coverPhotoImageUrls)

        writer.name("location")
        locationAdapter.toJson(writer, value.location)

        writer.name("is_followed")
        booleanAdapter.toJson(writer, value.isFollowed)

        writer.name("is_following")
        booleanAdapter.toJson(writer, value.isFollowing)

        writer.name("counts")
        nullableUserCountsAdapter.toJson(writer, value.userCounts)

        writer.name("foods")
        nullableListOfFoodAdapter.toJson(writer, value.foods)

        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)

        writer.name("relationship_status")
        nullableStringAdapter.toJson(writer, value.relationshipStatus)

        writer.name("home_location")
        nullableStringAdapter.toJson(writer, value.homeLocation)

        writer.name("work_location")
        nullableStringAdapter.toJson(writer, value.workLocation)

        writer.name("anniversary_date")
        nullableStringAdapter.toJson(writer, value.anniversaryDate)

        // These two keys stay in camelCase, as in options, unlike the snake_case keys above.
        writer.name("avatarThumbnailUrl")
        nullableStringAdapter.toJson(writer, value.avatarThumbnailUrl)

        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value.avatarUrl)

        writer.endObject()
    }
}
