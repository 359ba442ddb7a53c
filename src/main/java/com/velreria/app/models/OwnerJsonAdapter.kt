/*
 * Maps between JSON objects and Owner instances in both directions with Moshi. fromJson matches
 * each key against a fixed option list and reads it with a per-type child adapter, collecting the
 * values in locals. The first fifteen keys go to the Owner constructor along with a bitmask of
 * supplied parameters, and the rest are assigned as properties on the new instance. toJson writes
 * every property back under the same JSON names. The reflective constructor is looked up once and
 * cached in a volatile field shared by all calls.
 */
package com.velreria.app.models

import com.velreria.app.models.shared.ImageUrls
import com.velreria.app.models.shared.Instagram
import com.velreria.app.models.shared.Location
import com.velreria.app.models.shared.UserCounts
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

/**
 * A `JsonAdapter` for [Owner].
 */
class OwnerJsonAdapter(moshi: Moshi) : JsonAdapter<Owner>() {
  /**
   * Order matters here. selectName returns a name's index in this list, and both the when branches
   * in fromJson and the mask bits for indices 0 to 14 are keyed to these positions. Inserting or
   * reordering a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "birthday", "phone",
      "phone_verified", "instagram_box_id", "default_box_id", "auth_token", "can_edit_cover",
      "instagram", "customer", "viewed_beyond_tour", "enable_rewards_shop", "show_level_up",
      "show_user_badge_popup", "created_at", "anniversary_date", "avatar", "avatarThumbnailUrl",
      "avatarUrl", "badges", "bio", "cover_photo", "first_name", "foods", "gender",
      "home_location", "id", "instagram_handle", "is_followed", "is_following", "last_name",
      "level", "location", "relationship_status", "counts", "username", "website",
      "work_location")

  /**
   * One adapter instance serves every nullable string key. The last argument is only the property
   * name Moshi uses in error messages, so naming email does not limit which fields use it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Non-null Boolean adapter, used for phone_verified, can_edit_cover, is_followed and
   * is_following. If it returns null, fromJson turns that into an exception.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "phoneVerified")

  /**
   * Boxed Long adapter, so instagram_box_id and default_box_id can hold JSON null. longAdapter
   * below is the primitive counterpart and is used only for id.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "instagramBoxId")

  private val instagramAdapter: JsonAdapter<Instagram> = moshi.adapter(Instagram::class.java, emptySet(),
      "instagram")

  private val nullableCustomerAdapter: JsonAdapter<Customer?> = moshi.adapter(Customer::class.java,
      emptySet(), "customer")

  /**
   * Boxed Boolean adapter for the four flag keys that accept null: viewed_beyond_tour,
   * enable_rewards_shop, show_level_up and show_user_badge_popup.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "viewedBeyondTour")

  /**
   * Shared by the avatar and cover_photo keys, and fromJson rejects null for both.
   */
  private val imageUrlsAdapter: JsonAdapter<ImageUrls> = moshi.adapter(ImageUrls::class.java, emptySet(),
      "avatarImageUrls")

  private val listOfBadgeAdapter: JsonAdapter<List<Badge>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Badge::class.java), emptySet(), "badges")

  /**
   * Non-null string adapter, used only for first_name and last_name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")

  /**
   * Unlike the badges list, a JSON null for foods is stored as null rather than rejected.
   */
  private val nullableListOfFoodAdapter: JsonAdapter<List<Food>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Food::class.java), emptySet(), "foods")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "level")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java, emptySet(),
      "location")

  private val nullableUserCountsAdapter: JsonAdapter<UserCounts?> = moshi.adapter(UserCounts::class.java,
      emptySet(), "userCounts")

  /**
   * Caches the defaults constructor after the first lookup. It is volatile so other threads see
   * the stored reference; if two first calls race, they only repeat the reflective lookup and each
   * gets an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Owner>? = null

  /**
   * Capacity 27 is exactly the length of "GeneratedJsonAdapter(Owner)", so the builder never has
   * to grow.
   */
  override fun toString(): String = StringBuilder(27)
      .append("GeneratedJsonAdapter(").append("Owner").append(')')
      .toString()

  /**
   * Reads one JSON object into an Owner. Keys may arrive in any order or repeat; a later duplicate
   * overwrites the earlier value, and for constructor keys the bit simply stays cleared. Absent
   * keys keep Owner's own defaults, so no key is required. A null for a non-null field throws an
   * exception naming the property, the JSON key and the reader path.
   */
  override fun fromJson(reader: JsonReader): Owner {
    // A cleared bit marks a constructor parameter read from JSON; set bits use the default value.
    var mask0 = 0xffffffff.toInt()
    var email: String? = null
    var birthday: String? = null
    var phone: String? = null
    var phoneVerified = false
    var instagramBoxId: Long? = null
    var defaultBoxId: Long? = null
    var authToken: String? = null
    var isCoverUnlocked = false
    var instagram: Instagram? = null
    var customer: Customer? = null
    var viewedBeyondTour: Boolean? = null
    var enableRewardsShop: Boolean? = null
    var showLevelUp: Boolean? = null
    var showUserBadgePopup: Boolean? = null
    var createdAt: String? = null
    var anniversaryDate: String? = null
    // Each ...Set flag records that its key was present even when the value was JSON null. For
    // these nullable properties, a null local alone cannot tell "absent" apart from "explicitly
    // null".
    var anniversaryDateSet = false
    var avatarImageUrls: ImageUrls? = null
    var avatarThumbnailUrl: String? = null
    var avatarThumbnailUrlSet = false
    var avatarUrl: String? = null
    var avatarUrlSet = false
    var badges: List<Badge>? = null
    var bio: String? = null
    var bioSet = false
    var coverPhotoImageUrls: ImageUrls? = null
    var firstName: String? = null
    var foods: List<Food>? = null
    var foodsSet = false
    var gender: String? = null
    var genderSet = false
    var homeLocation: String? = null
    var homeLocationSet = false
    var id: Long? = null
    var instagramHandle: String? = null
    var instagramHandleSet = false
    var isFollowed: Boolean? = null
    var isFollowing: Boolean? = null
    var lastName: String? = null
    var level: Int? = null
    var location: Location? = null
    var relationshipStatus: String? = null
    var relationshipStatusSet = false
    var userCounts: UserCounts? = null
    var userCountsSet = false
    var username: String? = null
    var usernameSet = false
    var website: String? = null
    var websiteSet = false
    var workLocation: String? = null
    var workLocationSet = false

    // beginObject throws if the next token is not an object, so a top-level null or array never
    // reaches the loop.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index for a known name. For any other name it returns -1
      // without consuming the name, which is why the -1 branch calls skipName.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped too, whatever its type, including nested objects or arrays,
          // so that the reader lands on the next name.
          reader.skipValue()
        }

        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          // Example: reading email clears bit 0, so mask0 goes from 0xffffffff to 0xfffffffe. If
          // only email and phone_verified arrive, bits 0 and 3 are cleared, giving 0xfffffff6, and
          // the constructor uses defaults for the other thirteen parameters.
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          birthday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          // The bit is cleared only after the null check passes. A null here throws before any
          // Owner is constructed.
          phoneVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneVerified",
              "phone_verified", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          instagramBoxId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          defaultBoxId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          authToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          isCoverUnlocked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCoverUnlocked",
              "can_edit_cover", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          instagram = instagramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instagram",
              "instagram", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          customer = nullableCustomerAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          viewedBeyondTour = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          enableRewardsShop = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        12 -> {
          showLevelUp = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }

        13 -> {
          showUserBadgePopup = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }

        14 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }

        // From index 15 on, keys no longer map to constructor parameters, so no mask bit is
        // touched. These values are applied as properties after construction instead.
        15 -> {
          anniversaryDate = nullableStringAdapter.fromJson(reader)
          anniversaryDateSet = true
        }

        // Non-null properties need no flag. Null is rejected while reading, so a null local after
        // the loop can only mean the key was absent.
        16 -> avatarImageUrls = imageUrlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarImageUrls",
            "avatar", reader)

        17 -> {
          avatarThumbnailUrl = nullableStringAdapter.fromJson(reader)
          avatarThumbnailUrlSet = true
        }

        18 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
          avatarUrlSet = true
        }

        19 -> badges = listOfBadgeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("badges", "badges",
            reader)

        20 -> {
          bio = nullableStringAdapter.fromJson(reader)
          bioSet = true
        }

        21 -> coverPhotoImageUrls = imageUrlsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("coverPhotoImageUrls", "cover_photo", reader)

        22 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "first_name", reader)

        23 -> {
          foods = nullableListOfFoodAdapter.fromJson(reader)
          foodsSet = true
        }

        24 -> {
          gender = nullableStringAdapter.fromJson(reader)
          genderSet = true
        }

        25 -> {
          homeLocation = nullableStringAdapter.fromJson(reader)
          homeLocationSet = true
        }

        // id is read as a primitive long but held in a boxed local, so null can stand for "not
        // seen".
        26 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        27 -> {
          instagramHandle = nullableStringAdapter.fromJson(reader)
          instagramHandleSet = true
        }

        28 -> isFollowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFollowed",
            "is_followed", reader)

        29 -> isFollowing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFollowing",
            "is_following", reader)

        30 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "last_name", reader)

        31 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)

        32 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)

        33 -> {
          relationshipStatus = nullableStringAdapter.fromJson(reader)
          relationshipStatusSet = true
        }

        34 -> {
          userCounts = nullableUserCountsAdapter.fromJson(reader)
          userCountsSet = true
        }

        35 -> {
          username = nullableStringAdapter.fromJson(reader)
          usernameSet = true
        }

        36 -> {
          website = nullableStringAdapter.fromJson(reader)
          websiteSet = true
        }

        37 -> {
          workLocation = nullableStringAdapter.fromJson(reader)
          workLocationSet = true
        }

      }
    }
    // endObject consumes the closing brace and fails if the object has not ended, leaving the
    // reader positioned just past this Owner.
    reader.endObject()
    // The lookup runs only while the cache is empty. The parameter list is the fifteen constructor
    // values in JSON order, followed by an int mask and a marker type. This signature selects the
    // Kotlin constructor overload that substitutes declared defaults for each parameter whose mask
    // bit is set. getDeclaredConstructor throws NoSuchMethodException if Owner's primary
    // constructor no longer matches these types.
    val localConstructor: Constructor<Owner> = this.constructorRef ?:
        Owner::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Long::class.javaObjectType, Long::class.javaObjectType,
        String::class.java, Boolean::class.javaPrimitiveType, Instagram::class.java,
        Customer::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The trailing null fills the marker slot. Only bits 0 to 14 of mask0 correspond to
    // parameters; the higher bits stay set and are not consulted. Any exception thrown inside the
    // constructor arrives wrapped in InvocationTargetException.
    return localConstructor.newInstance(email, birthday, phone, phoneVerified, instagramBoxId, defaultBoxId,
        authToken, isCoverUnlocked, instagram, customer, viewedBeyondTour, enableRewardsShop, showLevelUp, showUserBadgePopup, createdAt,
        mask0, null).apply {
      // A flagged property takes the parsed value whenever its key appeared, even if that value
      // was null; otherwise the value the constructor left is reassigned to itself. Example:
      // "bio": null sets bioSet, so bio becomes null even if Owner declares a non-null default.
      this.anniversaryDate = if (anniversaryDateSet)
          anniversaryDate else this.anniversaryDate
      // Elvis form for non-null properties: a null local means the key never appeared, so the
      // existing value is kept.
      this.avatarImageUrls = avatarImageUrls ?: this.avatarImageUrls
      this.avatarThumbnailUrl = if (avatarThumbnailUrlSet)
          avatarThumbnailUrl else this.avatarThumbnailUrl
      this.avatarUrl = if (avatarUrlSet)
          avatarUrl else this.avatarUrl
      this.badges = badges ?: this.badges
      this.bio = if (bioSet)
          bio else this.bio
      this.coverPhotoImageUrls = coverPhotoImageUrls ?: this.coverPhotoImageUrls
      this.firstName = firstName ?: this.firstName
      this.foods = if (foodsSet)
          foods else this.foods
      this.gender = if (genderSet)
          gender else this.gender
      this.homeLocation = if (homeLocationSet)
          homeLocation else this.homeLocation
      // If id was absent, this keeps whatever Owner initialises id to; the adapter does not
      // enforce that id is present.
      this.id = id ?: this.id
      this.instagramHandle = if (instagramHandleSet)
          instagramHandle else this.instagramHandle
      this.isFollowed = isFollowed ?: this.isFollowed
      this.isFollowing = isFollowing ?: this.isFollowing
      this.lastName = lastName ?: this.lastName
      this.level = level ?: this.level
      this.location = location ?: this.location
      this.relationshipStatus = if (relationshipStatusSet)
          relationshipStatus else this.relationshipStatus
      this.userCounts = if (userCountsSet)
          userCounts else this.userCounts
      this.username = if (usernameSet)
          username else this.username
      this.website = if (websiteSet)
          website else this.website
      this.workLocation = if (workLocationSet)
          workLocation else this.workLocation
    }
  }

  /**
   * Writes all thirty-eight properties, using the same key spellings fromJson reads and in the
   * same order as the option list. A null Owner throws, so callers that need null support must
   * wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Owner?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("email")
    // Null values go through the writer's own null handling, so whether such keys appear in the
    // output depends on the JsonWriter's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("birthday")
    nullableStringAdapter.toJson(writer, value_.birthday)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("phone_verified")
    booleanAdapter.toJson(writer, value_.phoneVerified)
    writer.name("instagram_box_id")
    nullableLongAdapter.toJson(writer, value_.instagramBoxId)
    writer.name("default_box_id")
    nullableLongAdapter.toJson(writer, value_.defaultBoxId)
    writer.name("auth_token")
    nullableStringAdapter.toJson(writer, value_.authToken)
    writer.name("can_edit_cover")
    booleanAdapter.toJson(writer, value_.isCoverUnlocked)
    writer.name("instagram")
    instagramAdapter.toJson(writer, value_.instagram)
    writer.name("customer")
    nullableCustomerAdapter.toJson(writer, value_.customer)
    writer.name("viewed_beyond_tour")
    nullableBooleanAdapter.toJson(writer, value_.viewedBeyondTour)
    writer.name("enable_rewards_shop")
    nullableBooleanAdapter.toJson(writer, value_.enableRewardsShop)
    writer.name("show_level_up")
    nullableBooleanAdapter.toJson(writer, value_.showLevelUp)
    writer.name("show_user_badge_popup")
    nullableBooleanAdapter.toJson(writer, value_.showUserBadgePopup)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("anniversary_date")
    nullableStringAdapter.toJson(writer, value_.anniversaryDate)
    writer.name("avatar")
    // avatar and cover_photo share imageUrlsAdapter here, just as they do when reading.
    imageUrlsAdapter.toJson(writer, value_.avatarImageUrls)
    writer.name("avatarThumbnailUrl")
    nullableStringAdapter.toJson(writer, value_.avatarThumbnailUrl)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("badges")
    listOfBadgeAdapter.toJson(writer, value_.badges)
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value_.bio)
    writer.name("cover_photo")
    imageUrlsAdapter.toJson(writer, value_.coverPhotoImageUrls)
    writer.name("first_name")
    // first_name and last_name go through the non-null string adapter, matching fromJson's
    // rejection of null for both keys.
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("foods")
    nullableListOfFoodAdapter.toJson(writer, value_.foods)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("home_location")
    nullableStringAdapter.toJson(writer, value_.homeLocation)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("instagram_handle")
    nullableStringAdapter.toJson(writer, value_.instagramHandle)
    writer.name("is_followed")
    booleanAdapter.toJson(writer, value_.isFollowed)
    writer.name("is_following")
    booleanAdapter.toJson(writer, value_.isFollowing)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.name("relationship_status")
    nullableStringAdapter.toJson(writer, value_.relationshipStatus)
    writer.name("counts")
    nullableUserCountsAdapter.toJson(writer, value_.userCounts)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value_.website)
    writer.name("work_location")
    nullableStringAdapter.toJson(writer, value_.workLocation)
    // Closes the object. toJson itself never flushes or closes the writer, so that is left to the
    // caller.
    writer.endObject()
  }
}
