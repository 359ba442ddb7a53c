/*
 * A State pairing a Food with the User of a new like.
 */
package com.velreria.app.models

data class NewLike(val food: Food, val user: User): State()
