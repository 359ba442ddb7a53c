/*
 * Maps AccountAPI.SignupInfo to and from a flat JSON object of ten nullable string keys. fromJson
 * stores each known key in a local and records in mask0 which of the defaulted parameters
 * appeared. It then builds the instance through a synthetic constructor found by reflection, so
 * absent parameters take their Kotlin defaults. The constructor is looked up once and cached in
 * constructorRef. toJson writes all ten keys in a fixed order.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountAPI_SignupInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountAPI.SignupInfo>() {

    /**
     * Cached synthetic constructor. Volatile makes a lookup done on one thread visible to others;
     * a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AccountAPI.SignupInfo>? = null

    /**
     * The position of each name here is the case number matched in fromJson, so the order must
     * stay in step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "email",
        "first_name",
        "last_name",
        "username",
        "city",
        "state",
        "country",
        "password",
        "fb_token",
        "google_id_token"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): AccountAPI.SignupInfo {
        // Cleared bits mark the defaulted parameters that were present in the JSON.
        var mask0 = -1
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var username: String? = null
        var city: String? = null
        var state: String? = null
        var country: String? = null
        var password: String? = null
        var fbToken: String? = null
        var googleIdToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so the value read for email, even a JSON null, is passed
                    // instead of its default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> firstName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                3 -> username = nullableStringAdapter.fromJson(reader)
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> state = nullableStringAdapter.fromJson(reader)
                6 -> country = nullableStringAdapter.fromJson(reader)
                7 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    // Bits 7, 8 and 9 track password, fbToken and googleIdToken, and the keys at
                    // indexes 1 to 6 never touch the mask. For example, a body with only email and
                    // password leaves mask0 at 0xffffff7e, so fbToken and googleIdToken keep their
                    // defaults.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    fbToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    googleIdToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped: the name is skipped first because selectName left
                    // it unread.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter list is the ten strings plus the Int mask and Moshi's marker type, the
        // shape Kotlin gives a constructor with default arguments.
        val localConstructor: Constructor<AccountAPI.SignupInfo> = this.constructorRef
            ?: AccountAPI.SignupInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The trailing null fills the marker slot. Any exception thrown inside the constructor
        // reaches the caller wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            email,
            firstName,
            lastName,
            username,
            city,
            state,
            country,
            password,
            fbToken,
            googleIdToken,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, info: AccountAPI.SignupInfo?) {
        // Null instances are rejected; wrap the adapter with nullSafe() to write JSON null.
        if (info == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields go through the writer's null handling, so whether they appear in the output
        // depends on its serializeNulls setting.
        writer.name("email"); nullableStringAdapter.toJson(writer, info.email)
        writer.name("first_name"); nullableStringAdapter.toJson(writer, info.firstName)
        writer.name("last_name"); nullableStringAdapter.toJson(writer, info.lastName)
        writer.name("username"); nullableStringAdapter.toJson(writer, info.username)
        writer.name("city"); nullableStringAdapter.toJson(writer, info.city)
        writer.name("state"); nullableStringAdapter.toJson(writer, info.state)
        writer.name("country"); nullableStringAdapter.toJson(writer, info.country)
        writer.name("password"); nullableStringAdapter.toJson(writer, info.password)
        writer.name("fb_token"); nullableStringAdapter.toJson(writer, info.fbToken)
        writer.name("google_id_token"); nullableStringAdapter.toJson(writer, info.googleIdToken)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AccountAPI.SignupInfo)"
}
