/*
 * Converts AccountAPI.User to and from a JSON object of seventeen nullable string profile fields
 * plus the nullable boolean viewed_beyond_tour. fromJson needs no bit mask or reflection. Every
 * key is optional, any absent key simply stays null, and the instance is built with a direct
 * named-argument constructor call. toJson writes the same eighteen keys in the order of options.
 */
package com.velreria.app.data.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccountAPI_UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountAPI.User>() {

    /**
     * The order here defines indexes 0 to 17 in fromJson, with index 12 as the only boolean key.
     * Inserting a name means renumbering every later case.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "email",
            "first_name",
            "last_name",
            "username",
            "city",
            "state",
            "country",
            "bio",
            "website",
            "instagram_handle",
            "birthday",
            "phone",
            "viewed_beyond_tour",
            "gender",
            "relationship_status",
            "home_location",
            "work_location",
            "anniversary_date"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Used only for viewed_beyond_tour; boxed so that JSON null maps to null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "viewedBeyondTourFlag")

    /**
     * Absent keys, explicit nulls and an empty object all yield null fields. No key is required,
     * so reading fails only on malformed JSON or on a value the adapters cannot read, such as an
     * object where a string is expected.
     */
    override fun fromJson(reader: JsonReader): AccountAPI.User {
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var username: String? = null
        var city: String? = null
        var state: String? = null
        var country: String? = null
        var bio: String? = null
        var website: String? = null
        var instagramHandle: String? = null
        var birthday: String? = null
        var phone: String? = null
        var viewedBeyondTourFlag: Boolean? = null
        var gender: String? = null
        var relationshipStatus: String? = null
        var homeLocation: String? = null
        var workLocation: String? = null
        var anniversaryDate: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so its last occurrence wins.
            when (reader.selectName(options)) {
                0 -> email = nullableStringAdapter.fromJson(reader)
                1 -> firstName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                3 -> username = nullableStringAdapter.fromJson(reader)
                4 -> city = nullableStringAdapter.fromJson(reader)
                5 -> state = nullableStringAdapter.fromJson(reader)
                6 -> country = nullableStringAdapter.fromJson(reader)
                7 -> bio = nullableStringAdapter.fromJson(reader)
                8 -> website = nullableStringAdapter.fromJson(reader)
                9 -> instagramHandle = nullableStringAdapter.fromJson(reader)
                10 -> birthday = nullableStringAdapter.fromJson(reader)
                11 -> phone = nullableStringAdapter.fromJson(reader)
                // The JSON key fills the local viewedBeyondTourFlag, which is later passed as the
                // viewedBeyondTour argument.
                12 -> viewedBeyondTourFlag = nullableBooleanAdapter.fromJson(reader)
                13 -> gender = nullableStringAdapter.fromJson(reader)
                14 -> relationshipStatus = nullableStringAdapter.fromJson(reader)
                15 -> homeLocation = nullableStringAdapter.fromJson(reader)
                16 -> workLocation = nullableStringAdapter.fromJson(reader)
                17 -> anniversaryDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unknown name unread, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments keep this call correct whatever the parameter order in User is.
        return AccountAPI.User(
            email = email,
            firstName = firstName,
            lastName = lastName,
            username = username,
            city = city,
            state = state,
            country = country,
            bio = bio,
            website = website,
            instagramHandle = instagramHandle,
            birthday = birthday,
            phone = phone,
            viewedBeyondTour = viewedBeyondTourFlag,
            gender = gender,
            relationshipStatus = relationshipStatus,
            homeLocation = homeLocation,
            workLocation = workLocation,
            anniversaryDate = anniversaryDate
        )
    }

    override fun toJson(writer: JsonWriter, user: AccountAPI.User?) {
        // Null instances are rejected; wrap with nullSafe() to write JSON null.
        if (user == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties go through the writer's null handling, so whether their keys appear
        // depends on its serializeNulls setting.
        writer.name("email"); nullableStringAdapter.toJson(writer, user.email)
        writer.name("first_name"); nullableStringAdapter.toJson(writer, user.firstName)
        writer.name("last_name"); nullableStringAdapter.toJson(writer, user.lastName)
        writer.name("username"); nullableStringAdapter.toJson(writer, user.username)
        writer.name("city"); nullableStringAdapter.toJson(writer, user.city)
        writer.name("state"); nullableStringAdapter.toJson(writer, user.state)
        writer.name("country"); nullableStringAdapter.toJson(writer, user.country)
        writer.name("bio"); nullableStringAdapter.toJson(writer, user.bio)
        writer.name("website"); nullableStringAdapter.toJson(writer, user.website)
        writer.name("instagram_handle"); nullableStringAdapter.toJson(writer, user.instagramHandle)
        writer.name("birthday"); nullableStringAdapter.toJson(writer, user.birthday)
        writer.name("phone"); nullableStringAdapter.toJson(writer, user.phone)
        // This is the one boolean field, written with the boolean adapter.
        writer.name("viewed_beyond_tour"); nullableBooleanAdapter.toJson(writer, user.viewedBeyondTour)
        writer.name("gender"); nullableStringAdapter.toJson(writer, user.gender)
        writer.name("relationship_status"); nullableStringAdapter.toJson(writer, user.relationshipStatus)
        writer.name("home_location"); nullableStringAdapter.toJson(writer, user.homeLocation)
        writer.name("work_location"); nullableStringAdapter.toJson(writer, user.workLocation)
        writer.name("anniversary_date"); nullableStringAdapter.toJson(writer, user.anniversaryDate)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AccountAPI.User)"
}
