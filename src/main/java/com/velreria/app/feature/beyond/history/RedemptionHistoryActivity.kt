/*
 * Shows a user's redemption history with a swipe-to-refresh list drawn by an Epoxy controller. The
 * activity fills the controller's state (history summary, redemption rows, venues, loading and
 * end-of-list flags) from view callbacks and asks it to rebuild after each change. A refresh
 * clears the rows and fetches from offset zero. Further pages are fetched when the controller
 * emits the loaded count, which is passed to the view model as the next offset.
 */
package com.velreria.app.feature.beyond.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.velreria.app.R
import com.velreria.app.data.RetrofitException
import com.velreria.app.databinding.ActivityRedemptionHistoryBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.beyond.campaign.BeyondReferralWebviewActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.helpers.Global
import com.velreria.app.models.RedemptionHistory
import com.google.android.material.snackbar.Snackbar
import com.moengage.inapp.MoEInAppHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableObserver
import javax.inject.Inject
import moe.banana.jsonapi2.Resource
import org.jetbrains.anko.internals.AnkoInternals

class RedemptionHistoryActivity : BaseActivity(), LifecycleObserver, RedemptionHistoryView {

    @Inject
    lateinit var viewModel: RedemptionHistoryViewModel

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var controller: RedemptionHistoryController

    /**
     * Lazy, so the first access (the action bar setup in onCreate) calls setContentView; any
     * earlier access would inflate the layout sooner.
     */
    val binding: ActivityRedemptionHistoryBinding by lazy {
        DataBindingUtil.setContentView<ActivityRedemptionHistoryBinding>(this, R.layout.activity_redemption_history)
    }

    private var redemptionHistory: RedemptionHistory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        binding.recyclerView.setController(controller)
        binding.backgroundView.setBackgroundResource(R.drawable.bg_beyond_gradient)
        binding.swipeRefreshLayout.run {
            setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light)
            setOnRefreshListener { this@RedemptionHistoryActivity.populateData() }
        }
        // Subscribing here links the controller's paging stream to fetches; AutoDispose ends the
        // subscription at ON_DESTROY.
        controller.setFilterDuplicates(true)
        controller.onLoadMore()
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribeWith(LoadMoreObserver())
        // Adding the activity as its own lifecycle observer makes populateData run on the
        // ON_CREATE event, which does the first load.
        lifecycle.addObserver(this)
        AnalyticsEvents.trackRedemptionHistoryViewed(analyticsHelper, intent.getStringExtra("source"))
    }

    override fun onStart() {
        super.onStart()
        MoEInAppHelper.getInstance().showInApp(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun populateData() {
        binding.swipeRefreshLayout.isRefreshing = true
        // Clearing first means the size passed below is always 0, so every refresh starts again
        // from the first item.
        controller.redemptions.clear()
        viewModel.fetchRedemptionHistory(true, controller.redemptions.size)
    }

    override fun renderRedemptionHistory(redemptionHistory: RedemptionHistory) {
        binding.coordinatorLayout.setBackgroundResource(0)
        binding.collapsingToolbarLayout.setStatusBarScrim(getDrawable(R.color.beyond_orange_dark))
        binding.headerContainer.visibility = View.VISIBLE
        // An empty history uses the gradient as header art; any other count uses the redemption
        // background.
        binding.headerImage.setImageResource(if (redemptionHistory.count == 0) R.drawable.bg_beyond_gradient else R.drawable.ic_redemption_background)
        binding.titleText.text = redemptionHistory.summary?.title
        binding.subtitleText.text = redemptionHistory.summary?.subtitle
        // Setting r is what lets buildModels produce anything; until then the list stays empty.
        controller.r = redemptionHistory
        controller.requestModelBuild()
        // Kept so openReferralCampaign can read the campaigns from the latest summary.
        this.redemptionHistory = redemptionHistory
    }

    /**
     * Only RetrofitException gets a snackbar; any other error is dropped. The snackbar stays until
     * dismissed, and Retry reloads from the start.
     */
    override fun showError(e: Throwable) {
        (e as? RetrofitException)?.let {
            Snackbar
                    .make(binding.coordinatorLayout,
                            if (it.kind == RetrofitException.Kind.NO_CONNECTION) R.string.error_network else R.string.error_default,
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry") { populateData() }
                    .show()
        }
    }

    override fun appendRedemptions(redemptions: List<Resource>) {
        // An empty page marks the end, which stops onModelBound from asking for more.
        controller.noMoreItems = redemptions.isEmpty()
        controller.redemptions.addAll(redemptions)
        controller.requestModelBuild()
    }

    override fun hideLoading() {
        controller.isLoading = false
        controller.requestModelBuild()
        // Stops the pull-to-refresh spinner as well as the footer, so either kind of load ends
        // here.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun showLoading() {
        // The footer spinner is only shown when the pull-to-refresh indicator is not already visible
        controller.isLoading = !binding.swipeRefreshLayout.isRefreshing
        controller.requestModelBuild()
    }

    override fun showBeyondVenues(venues: List<Resource>) {
        controller.beyondVenues.clear()
        controller.beyondVenues.addAll(venues)
        controller.requestModelBuild()
    }

    override fun openBeyondTab() {
        // NEW_TASK with CLEAR_TASK replaces the whole back stack with the main tab screen, opened
        // on the Beyond tab.
        startActivity(AnkoInternals.createIntent(this, MainTabActivity::class.java, arrayOf("select_tab" to R.id.beyond_item)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        AnalyticsEvents.trackOpenBeyondTab(analyticsHelper)
    }

    override fun openReferralCampaign() {
        // Only the first campaign is checked; if it is missing or not of type referral, nothing
        // opens.
        redemptionHistory?.summary?.campaigns?.firstOrNull()?.let {
            if (it.type == "referral") {
                startActivity(AnkoInternals.createIntent(this, BeyondReferralWebviewActivity::class.java, arrayOf("id" to it.id,
                        "source" to "redemption history",
                        "customer" to Global.with(this).owner?.customer)).apply {
                    action = "com.velreria.app.feature.beyond.BEYOND_REFERRAL"
                })
            }
        }
    }

    /**
     * Turns paging emissions into fetches. Completion and errors are ignored, so the stream just
     * stops.
     */
    private inner class LoadMoreObserver : DisposableObserver<Any>() {

        override fun onComplete() = Unit

        override fun onNext(t: Any) {
            // The controller emits its loaded redemption count, so this value works as an offset,
            // e.g. 20 after twenty rows.
            onLoadMoreRequested((t as Number).toInt())
        }

        override fun onError(e: Throwable) = Unit

        private fun onLoadMoreRequested(pageNumber: Int) {
            viewModel.fetchMoreRedemptions(false, pageNumber)
        }
    }

    companion object
}
