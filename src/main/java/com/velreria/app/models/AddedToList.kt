/*
 * State variant that wraps the Food value it refers to.
 */
package com.velreria.app.models

data class AddedToList(val food: Food) : State()
