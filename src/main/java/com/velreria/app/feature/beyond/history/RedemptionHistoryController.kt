package com.velreria.app.feature.beyond.history

import android.content.Context
import android.location.Location
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.RedemptionResource
import com.velreria.app.feature.LoadingModel
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.models.RedemptionHistory
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import moe.banana.jsonapi2.Resource

class RedemptionHistoryController(val context: Context,
                                  val redemptionHistoryViewModel: RedemptionHistoryViewModel,
                                  val userLocation: Location,
                                  val analyticsHelper: AnalyticsHelper): EpoxyController() {

    @AutoModel
    lateinit var loadingModel: LoadingModel

    @AutoModel
    lateinit var redemptionCampaignModel_: RedemptionCampaignModel

    @AutoModel
    lateinit var redemptionEmptyCtaModel_: RedemptionEmptyCtaModel

    @AutoModel
    lateinit var redemptionEmptyTextModel_: RedemptionEmptyTextModel

    /**
     * The activity fills and clears these lists and requests a rebuild after each change.
     */
    var redemptions = arrayListOf<Resource>()
    var beyondVenues = arrayListOf<Resource>()
    val paging: PublishSubject<Int> = PublishSubject.create<Int>()
    var isLoading = false
    var noMoreItems = false
    var r: RedemptionHistory? = null

    fun onLoadMore(): Observable<Int> = paging

    /**
     * Nothing is built until r is set. With a count of 0, the empty state shows at most 3 venues.
     * Otherwise the first campaign comes first, then the redemptions, then the footer spinner
     * while loading.
     */
    override fun buildModels() {
        r?.let {
            if (it.count == 0) {
                // No redemptions yet: show the empty state with a few Beyond venues to try
                redemptionEmptyTextModel_
                        .redemptionHistory(it)
                        .addTo(this)
                // Entries that are not a BeyondVenueResource are skipped, so fewer than 3 venues
                // may show.
                beyondVenues.take(3).forEach { r ->
                    if (r is BeyondVenueResource) {
                        BeyondVenueModel(r, context, "redemption history", userLocation, analyticsHelper)
                                .addTo(this)
                    }
                }
                redemptionEmptyCtaModel_
                        .redemptionHistory(it)
                        .viewModel(redemptionHistoryViewModel)
                        .addTo(this)
            } else {
                it.summary?.campaigns?.getOrNull(0)?.let { c ->
                    redemptionCampaignModel_
                            .viewModel(redemptionHistoryViewModel)
                            .campaign(c)
                            .addTo(this)
                }
                // Only RedemptionResource entries become rows. Other entries are skipped.
                redemptions.forEach { r ->
                    if (r is RedemptionResource) {
                        RedemptionItemModel(r, context, "redemption history", analyticsHelper)
                                .addTo(this)
                    }
                }
                loadingModel.addIf(isLoading, this)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Completing the subject ends the activity's paging subscription, and later onNext calls
        // emit nothing.
        paging.onComplete()
    }

    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        // Request the next page once the end of the loaded redemptions is reached
        if (position == redemptions.size - (if (r?.summary?.campaigns.isNullOrEmpty()) 1 else 0) && !isLoading && !noMoreItems) {
            // This emits the loaded count as the next offset. For example, with 20 redemptions
            // loaded, binding the last row (19, or 20 below a campaign card) emits 20. The isLoading and noMoreItems checks stop a
            // rebind from requesting again while a fetch is running or after the last page.
            paging.onNext(redemptions.size)
        }
    }
}
