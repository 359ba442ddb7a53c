package com.velreria.app.fragments.explore

/**
 * A main tab's page: the tab bar scrolls it to the top when its tab is tapped again, and asks it
 * to show fresh content. A page does what applies to it; the others are left as they are.
 */
interface ExploreView {

    fun scrollToTop() = Unit

    /**
     * Loads the page's content again.
     */
    fun reload() = Unit

    fun refresh() = reload()

    fun refresh(refresh: Boolean) {
        if (refresh) refresh()
    }
}
