package com.velreria.app.feature.selectneighbourhood

import com.velreria.app.models.Neighbourhood

/**
 * The neighbourhood picker screen, as its view model and rows drive it.
 */
interface NeighbourhoodView {

    fun showLoading()

    fun hideLoading()

    fun showNeighbourhoods(items: List<Neighbourhood>)

    fun onNeighbourhoodSelected(neighbourhood: Neighbourhood)

    fun onNeighbourhoodDeselected(neighbourhood: Neighbourhood)
}
