package com.velreria.app.feature.hot100.landingpage

import android.content.Context
import com.velreria.app.R

/**
 * The landing page's buttons: each opens its list titled for the page's city (1 is Singapore, any
 * other Kuala Lumpur).
 */
class Hot100LandingHandler(val context: Context, val cityId: Int, val navigator: Hot100Navigator) {

    val city: String
        get() = context.getString(if (cityId == 1) R.string.singapore else R.string.kuala_lumpur)

    fun onCafesClicked() {
        navigator.openCafeList("${context.getString(R.string.hot100_cafe_content_title)} $city")
    }

    fun onHawkersClicked() {
        navigator.openHawkerList("${context.getString(R.string.hot100_hawker_content)} $city")
    }
}
