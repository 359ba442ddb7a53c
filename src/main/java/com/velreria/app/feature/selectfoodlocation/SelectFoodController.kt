/*
 * Builds the Epoxy rows for the venue picker from venues and isLoading. While loading, only the
 * loading row is added. Afterwards the rows come in this order: the private-location row (only
 * when venues is non-empty), one row per venue, then the not-found row. The three lateinit models
 * must be assigned before the first build, or buildModels throws.
 */
package com.velreria.app.feature.selectfoodlocation

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.LoadingModel
import com.velreria.app.models.Venue

class SelectFoodController constructor(val context: Context,
                                       val viewModel: SelectFoodViewModel) : EpoxyController() {
    var venues: ArrayList<Venue> = ArrayList()
    var isLoading: Boolean = true

    lateinit var privateLocationModel: PrivateLocationModel
    lateinit var locationNotFoundModel: LocationNotFoundModel
    lateinit var loadingModel: LoadingModel

    override fun buildModels() {
        // loading item
        loadingModel.addIf(isLoading, this)

        // private location item
        privateLocationModel.viewModel(viewModel)
                .addIf(!isLoading && !venues.isEmpty(), this)

        // venue items
        for (v in venues) {
            RecyclerBinder(v).viewModel(viewModel)
                    .addIf(!isLoading, this)
        }

        // venue not found item
        locationNotFoundModel.viewModel(viewModel)
                .addIf(!isLoading, this)
    }
}
