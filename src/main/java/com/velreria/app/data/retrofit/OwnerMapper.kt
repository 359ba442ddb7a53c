/*
 * Copies the signed-in Owner's fields into the AccountAPI request types, keeping no state. Each
 * mapping reads city, state and country from owner.location.
 */
package com.velreria.app.data.retrofit

import com.velreria.app.models.Owner

/**
 * Builds the account request bodies from the signed-in [Owner].
 */
object OwnerMapper {

    /**
     * Only signup carries the password; profile details such as bio and phone are left out.
     */
    fun toSignupInfo(owner: Owner): AccountAPI.SignupInfo = AccountAPI.SignupInfo(
            email = owner.email,
            firstName = owner.firstName,
            lastName = owner.lastName,
            username = owner.username,
            city = owner.location.city,
            state = owner.location.state,
            country = owner.location.country,
            password = owner.password)

    /**
     * The arguments are positional (city, state, country), so reordering the constructor's
     * parameters would mismatch them without any error.
     */
    fun toUserLocationParams(owner: Owner): AccountAPI.Location =
            AccountAPI.Location(owner.location.city, owner.location.state, owner.location.country)

    /**
     * Has the same identity and location fields as signup but no password, and adds the profile
     * details; every value is passed as it is, nulls included.
     */
    fun toUser(owner: Owner): AccountAPI.User = AccountAPI.User(
            email = owner.email,
            firstName = owner.firstName,
            lastName = owner.lastName,
            username = owner.username,
            city = owner.location.city,
            state = owner.location.state,
            country = owner.location.country,
            bio = owner.bio,
            website = owner.website,
            instagramHandle = owner.instagramHandle,
            birthday = owner.birthday,
            phone = owner.phone,
            viewedBeyondTour = owner.viewedBeyondTour,
            gender = owner.gender,
            relationshipStatus = owner.relationshipStatus,
            homeLocation = owner.homeLocation,
            workLocation = owner.workLocation,
            anniversaryDate = owner.anniversaryDate)
}
