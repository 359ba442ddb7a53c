package com.velreria.app.feature.profilepage

/**
 * Accounts shown without their level and review count (the app's editorial accounts).
 */
object ProfileConfig {

    private val excluded = listOf(118625L, 56061L)

    @JvmStatic
    fun excludedUserIds(): List<Long> = excluded
}
