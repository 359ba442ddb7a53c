/*
 * A State pairing the following user with the user being followed.
 */
package com.velreria.app.models

data class NewFollower(val following: User, val followed: User): State()
