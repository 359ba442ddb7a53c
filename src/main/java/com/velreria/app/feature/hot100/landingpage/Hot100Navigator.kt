package com.velreria.app.feature.hot100.landingpage

/**
 * Where the landing page's two lists open.
 */
interface Hot100Navigator {
    fun openCafeList(title: String)

    fun openHawkerList(title: String)
}
