package com.velreria.app.feature.beyond

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.dagger2.networking.BeyondVenueResource
import com.velreria.app.dagger2.networking.BeyondWidget
import com.velreria.app.dagger2.networking.HeaderWidget
import com.velreria.app.data.mapper.VenueMapper
import com.velreria.app.data.retrofit.JsonApiClient
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.logging.core.AppLogger
import com.velreria.app.models.Customer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import moe.banana.jsonapi2.Resource

/**
 * The Beyond tab: the member's customer record (banner, membership or plans), and the partner
 * venues with the widgets above them, loaded with the sort and filters the tab hands in.
 */
class BeyondViewModel(
        private val navigator: BeyondNavigator,
        private val jsonApiClient: JsonApiClient,
        private val stripeAPI: StripeAPI,
        private val schedulerProvider: SchedulerProvider
) {
    val partnerCount = ObservableField<String>()
    /** True while the customer has a subscription: the banner then leads to the membership. */
    val isMember = ObservableBoolean()
    /** True when the customer has a referral campaign to share. */
    val hasReferral = ObservableBoolean()

    private var customer: Customer? = null
    private var venues: List<Resource> = emptyList()
    private val requests = CompositeDisposable()
    private val listRequest = SerialDisposable().also { requests.add(it) }

    fun updateCustomer(customer: Customer?) {
        this.customer = customer
        isMember.set(customer?.subscription?.id != null)
        hasReferral.set(customer?.campaigns?.firstOrNull()?.type == "referral")
        navigator.bindBanner(customer)
    }

    /** The first load (and a refresh): the customer, then the list behind the loading state. */
    fun loadInitial(params: Map<String, String>) {
        navigator.showLoadingState()
        requests.add(stripeAPI.getCustomer()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    navigator.saveCustomer(it)
                    updateCustomer(it)
                }, { AppLogger.logError(it) }))
        requests.add(venues(params).subscribe({
            navigator.showContent()
            show(params, it)
        }, { fail(it) }))
    }

    /** A new sort or filter: the list again, behind the collapsed header. */
    fun load(params: Map<String, String>, focusSearch: Boolean) {
        navigator.showLoading()
        listRequest.set(venues(params).subscribe({
            navigator.hideLoading()
            show(params, it)
            if (focusSearch) navigator.focusSearch()
        }, {
            navigator.hideLoading()
            fail(it)
        }))
    }

    private fun venues(params: Map<String, String>) =
            jsonApiClient.beyondVenues(params["location"], params - "location", 0, PAGE_SIZE)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())

    private fun show(params: Map<String, String>, resources: List<Resource>) {
        navigator.hideRefreshing()
        val (widgets, venues) = resources.partition { it is BeyondWidget || it is HeaderWidget }
        this.venues = venues
        navigator.updateWidgets(widgets)
        navigator.applyFilterMeta(resources)
        navigator.showVenues(venues)
        navigator.trackResultsLoaded(params, venues)
    }

    private fun fail(error: Throwable) {
        AppLogger.logError(error)
        navigator.hideRefreshing()
        navigator.showErrorState()
    }

    /** The banner: a member's membership, else the plans to join. */
    fun onBannerClicked() {
        navigator.trackSubscriptionStatus(customer)
        if (isMember.get()) navigator.openMembershipSummary() else navigator.openPurchaseSummary()
    }

    /** Drops the requests still running, so no answer reaches the screen once it is gone. */
    fun onDestroy() = requests.clear()

    fun onLearnMoreClicked() = navigator.openMicrosite()

    fun onHistoryClicked() = navigator.openRedemptionHistory()

    fun onReferralClicked() = navigator.openReferralCampaign()

    fun onSearchClicked() = navigator.focusSearch()

    fun onMapClicked() = navigator.openMap(venues.filterIsInstance<BeyondVenueResource>().map { VenueMapper.map(it, it.id.toLong()) })

    companion object {
        const val PAGE_SIZE = 100
    }
}
