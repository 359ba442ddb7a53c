package com.velreria.app.feature.applaunch

import com.velreria.app.models.Category

/**
 * The categories picked in this process, dropped when another owner's session is restored.
 */
object CategoryModel {

    val selected: MutableList<Category> = mutableListOf()

    @JvmStatic
    fun clear() = selected.clear()
}
