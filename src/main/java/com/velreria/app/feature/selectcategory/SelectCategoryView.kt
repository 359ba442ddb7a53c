package com.velreria.app.feature.selectcategory

import com.velreria.app.models.Category

/**
 * The category picker screen, as its view model and rows drive it.
 */
interface SelectCategoryView {

    fun showCategories(cats: List<Category>)

    fun onCategorySelected(category: Category)

    fun onCategoryDeselected(category: Category)

    fun showRefreshing()

    fun hideRefreshing()
}
