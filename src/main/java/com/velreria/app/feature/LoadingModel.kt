package com.velreria.app.feature

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.velreria.app.R

/**
 * The spinner row a list shows at its end while its next page loads.
 */
class LoadingModel : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.model_loading
}
