/*
 * Shows a deal redemption for a venue and acts as the DealRedemptionView that DealViewModel
 * reports back to. onCreate takes either a deal URL from a deep link or a venue and deal id, then
 * asks the view model to load. The callbacks showRedemption, onRedeeming, onRedeemed and
 * onRedeemError set fields on DealRedemptionController and rebuild its models. Each callback also
 * sends a DealAnalytics event tagged with the owner's plan and subscription status. After a
 * redemption, feedback is opened for a result, and RESULT_OK from it moves on to the venue page.
 */
package com.velreria.app.feature.beyond.deals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.velreria.app.R
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.events.DealAnalytics
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.feature.venue.FeedbackWebviewActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.helpers.Global
import com.velreria.app.models.Owner
import com.velreria.app.models.Redemption
import com.velreria.app.models.Venue
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import org.jetbrains.anko.intentFor

@WebDeepLink
class DealRedemptionActivity : BaseActivity(), DealRedemptionView {

    @Inject lateinit var viewmodel: DealViewModel
    @Inject lateinit var analyticsHelper: AnalyticsHelper
    private var venue: Venue? = null
    /**
     * Zero means no deal id, and it is passed to load as null.
     */
    private var dealId: Long = 0L
    private var dealUrl: String? = null
    private val owner: Owner by lazy { Global.with(this).owner }
    /**
     * These are read from the owner once, on first use, and stay fixed for the life of the
     * activity; a missing part gives "none".
     */
    private val planId: String by lazy { owner.customer?.subscription?.plan?.id ?: "none" }
    private val planTitle: String by lazy { owner.customer?.subscription?.plan?.title ?: "none" }
    private val subscriptionStatus: String by lazy { owner.customer?.subscription?.status ?: "none" }
    private val controller: DealRedemptionController by lazy { DealRedemptionController(viewmodel) }

    override fun onRedeemed(redemption: Redemption) {
        // isRedeeming is cleared and hasRedeemed set before the rebuild, so the controller never
        // sees both as true.
        controller.isRedeeming = false
        controller.hasRedeemed = true
        controller.redemption = redemption
        controller.requestModelBuild()
        DealAnalytics.trackRedeemed(
            analyticsHelper,
            venue?.id, venue?.name, redemption.deal.id, redemption.id, planId, subscriptionStatus
        )
    }

    /**
     * CLEAR_TOP with NEW_TASK brings the venue page forward in place of a stacked copy, and finish
     * removes this screen.
     */
    override fun openVenue() {
        val i = intentFor<VenueActivity>("venue" to venue)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        finish()
    }

    override fun onRedeemError(error: String, dealId: Long) {
        // Cleared first so that the same message is set anew
        viewmodel.errorMessage().set("")
        viewmodel.errorMessage().set(error)
        controller.requestModelBuild()
        DealAnalytics.trackRedeemError(
            analyticsHelper,
            venue?.id, venue?.name, dealId, planId, subscriptionStatus, error
        )
    }

    override fun hideLoading() {
        // The refresh layout only shows loading here; swiping is switched off in onCreate.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
    }

    override fun showRedemption(redemption: Redemption) {
        controller.redemption = redemption
        controller.redeemedDeal = redemption.redeemed
        controller.requestModelBuild()

        // Opened by deep link: venue and deal come from the redemption
        if (!dealUrl.isNullOrEmpty() && venue == null) {
            venue = redemption.deal.venue
            dealId = redemption.deal.id
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbarLayout)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = venue?.name
        }
        // The availability flag is true only for an unredeemed redemption whose status contains
        // "available"; a null status becomes "" and gives false.
        DealAnalytics.trackRedemptionViewed(
            analyticsHelper,
            venue?.id, venue?.name, redemption.deal.id,
            !redemption.redeemed && redemption.status.orEmpty().contains("available"),
            redemption.statusMessage,
            redemption.id, planId, planTitle, subscriptionStatus
        )
    }

    override fun showError(error: String) {
        Snackbar
            .make(findViewById<CoordinatorLayout>(R.id.coordinatorLayout), error, Snackbar.LENGTH_INDEFINITE)
            .setAction("RETRY") { viewmodel.load(venue?.id, if (dealId == 0L) null else dealId, null, dealUrl) }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the feedback request (code 2000) leads on to the venue page.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            openVenue()
            AnalyticsEvents.trackFeedbackSubmitted(analyticsHelper)
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_deal_redemption)
        // The else-if test is always true when reached, so exactly one of the two sources is read.
        val isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false)
        if (isDeepLink) {
            dealUrl = intent.getStringExtra("deal_url_key")
        } else if (!isDeepLink) {
            venue = intent.getParcelableExtra("venue")
            dealId = intent.getLongExtra("deal_id", 0)
        }
        findViewById<EpoxyRecyclerView>(R.id.recyclerView).adapter = controller.adapter
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            isEnabled = false
            setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
            )
        }
        // For a deep link this is load(null, null, null, url); otherwise the deal URL is null and
        // the venue and id are used.
        viewmodel.load(venue?.id, if (dealId == 0L) null else dealId, null, dealUrl)
    }

    override fun onRedeeming(redemption: Redemption) {
        controller.isRedeeming = true
        controller.requestModelBuild()
        DealAnalytics.trackRedeeming(
            analyticsHelper,
            venue?.id, venue?.name, redemption.deal.id,
            planTitle, planId, subscriptionStatus
        )
    }

    override fun openFeedback() {
        val i = intentFor<FeedbackWebviewActivity>("venue" to venue)
        // This action is set on the intent before feedback starts, and its result returns to
        // onActivityResult under REQUEST_CODE.
        i.action = "com.velreria.app.venue.VENUEFEEDBACK"
        startActivityForResult(i, REQUEST_CODE)
        AnalyticsEvents.trackFeedbackOpened(analyticsHelper, venue, "redemption success")
    }

    companion object {
        /**
         * This value marks the feedback request so that onActivityResult can tell it apart from
         * other results.
         */
        const val REQUEST_CODE = 2000
    }
}
