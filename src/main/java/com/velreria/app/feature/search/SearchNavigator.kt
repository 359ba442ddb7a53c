package com.velreria.app.feature.search

import com.velreria.app.models.Search

/**
 * What a tapped suggestion or autocomplete row does: a search for it, or the venue it names.
 */
interface SearchNavigator {
    fun onSearchSelected(search: Search, position: Int, source: String)

    fun onVenueSelected(search: Search, position: Int, source: String)
}
