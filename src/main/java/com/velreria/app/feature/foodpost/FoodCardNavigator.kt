package com.velreria.app.feature.foodpost

/**
 * What a food card's buttons and headers do.
 */
interface FoodCardNavigator {

    fun share()

    fun comment()

    fun showOptions()

    fun collapseText()

    /**
     * [liked] is the state before the tap: false likes the food, true takes the like back.
     */
    fun toggleLike(liked: Boolean)

    fun selectBox()

    fun openVenue()

    fun openBox()
}
