package com.velreria.app.feature.onboarding.login

import com.velreria.app.data.retrofit.LocationApi
import com.velreria.app.helpers.Global
import com.velreria.app.models.Owner
import io.reactivex.Single
import javax.inject.Inject

/**
 * Keeps the session of an owner who just signed in, as every sign-in leaves it: the owner, and as
 * the session city the server's city named by the owner's location (as the city choice leaves a
 * sign-up).
 */
class SignInSession @Inject constructor(private val locationApi: LocationApi, private val global: Global) {

    fun keep(owner: Owner): Single<Owner> {
        global.saveOwner(owner)
        return locationApi.getCities().map { cities -> cities.firstOrNull { it.name == owner.location.city }?.let { global.city = it }; owner }
    }
}
