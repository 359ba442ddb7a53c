/*
 * Shows the outcome of redeeming a deal at a venue, using the venue, deal id and deal name read
 * from the launching intent. onCreate wires an Epoxy controller into the recycler view and asks
 * the viewmodel for the redemption. The DealBuybackView callbacks below then render what comes
 * back. showRedemption hands the data to the controller, showRewardsDetails switches the
 * controller to its details layout, and showRewardsSuccess reveals a bottom sheet whose button
 * returns to the venue page. The venue, deal id and deal name are shared by every analytics call
 * and by the retry action, and rewardsTitle is set on each showRedemption for the later button
 * click.
 */
package com.velreria.app.feature.beyond.buybackdeal

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.beyond.rewards.RewardsShopWebviewActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.models.Redemption
import com.velreria.app.models.RewardsEarned
import com.velreria.app.models.RewardsSuccess
import com.velreria.app.models.Venue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import org.jetbrains.anko.intentFor

class DealBuybackActivity : BaseActivity(), DealBuybackView {

    @Inject
    lateinit var viewmodel: DealBuybackViewModel
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    private var venue: Venue? = null
    /**
     * Stays 0 when the intent has no "deal_id" extra, because that is the default given to
     * getLongExtra.
     */
    private var dealId: Long = 0
    /**
     * Lazy so the controller is built on first use in onCreate, after the injected viewmodel is
     * set; a plain initializer would read the lateinit field during construction and throw.
     */
    private val controller: DealBuybackController by lazy {
        DealBuybackController(this, viewmodel)
    }
    /**
     * Becomes null after onCreate if the intent has no "deal_name" extra.
     */
    private var dealName: String? = ""
    /**
     * Written by showRedemption and read later by the success button's analytics event.
     */
    private var rewardsTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deal_redemption)
        venue = this.intent.getParcelableExtra<Venue>("venue")
        dealId = this.intent.getLongExtra("deal_id", 0)
        dealName = this.intent.getStringExtra("deal_name")
        // The adapter is attached before the first fetch so that later requestModelBuild calls
        // have a list to fill.
        findViewById<EpoxyRecyclerView>(R.id.recyclerView).setAdapter(controller.adapter)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // Pull-to-refresh is turned off, but showLoading and hideLoading still drive its spinner
        // programmatically.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
        // The venue id is passed as null when no "venue" extra was supplied.
        viewmodel.fetchRedemption(dealId, venue?.id, 1, null)
    }

    override fun onDestroy() {
        viewmodel.onDestroy()
        super.onDestroy()
    }


    /**
     * The snackbar stays until the user acts, and RETRY repeats the same request onCreate made.
     */
    override fun showRetrySnackbar(error: String) {
        val snackbar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinatorLayout), error, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("RETRY", View.OnClickListener {
            viewmodel.fetchRedemption(dealId, venue?.id, 1, null)
        }).show()
    }

    override fun showRedemption(redemption: Redemption) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarLayout))
        val mActionBar = supportActionBar
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true)
            mActionBar.setTitle(venue?.name)
        }

        val rewardsEarned: RewardsEarned? = redemption.rewardsEarned
        // A missing rewardsEarned and a missing title both give "", so the analytics call never
        // receives null.
        rewardsTitle = if (rewardsEarned == null) "" else rewardsEarned.title ?: ""
        controller.redemption = redemption
        controller.requestModelBuild()
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
    }

    override fun logScreenView() {
        AnalyticsEvents.trackScreenView(analyticsHelper, venue, dealId)
    }

    override fun openRewardsShop() {
        AnalyticsEvents.trackRewardsShopOpened(analyticsHelper, venue, dealId)
        val intent = intentFor<RewardsShopWebviewActivity>()
        intent.action = "com.velreria.app.feature.beyond.REWARDS_SHOP"
        startActivity(intent)
    }

    override fun showRewardsDetails() {
        // This only changes the layout when the deal is a buyback; otherwise the controller
        // ignores the flag.
        controller.showRewardsDetails = true
        controller.requestModelBuild()
        AnalyticsEvents.trackRewardsDetailsViewed(analyticsHelper, venue, dealId)
    }

    override fun showError(error: String) {
        AnalyticsEvents.trackRedemptionError(analyticsHelper, venue, dealId, error)
        // Reset before posting the error
        viewmodel.errorMessage.set("")
        // Sets the new message only after clearing it to "" in the line above.
        viewmodel.errorMessage.set(error)
        controller.requestModelBuild()
    }

    override fun showRewardsSuccess(t: RewardsSuccess) {
        (BottomSheetBehavior.from(findViewById<CardView>(ViewIds.bottom_sheet))).setState(3);
        this.findViewById<View>(ViewIds.overlay).visibility = View.VISIBLE
        this.findViewById<CardView>(ViewIds.bottom_sheet).visibility = View.VISIBLE
        this.findViewById<TextView>(ViewIds.rewards_title).text = t.header
        this.findViewById<TextView>(ViewIds.rewards_subtitle).text = t.description
        this.findViewById<Button>(ViewIds.cta_button).text = t.ctaButton
        // Tapping the button opens the venue page with CLEAR_TOP and NEW_TASK, then finishes this
        // screen so back navigation skips it.
        this.findViewById<Button>(ViewIds.cta_button).setOnClickListener(View.OnClickListener {
            AnalyticsEvents.trackRewardsCtaClicked(analyticsHelper, venue, dealId, dealName.toString(), rewardsTitle)
            val intent: Intent = intentFor<VenueActivity>("venue" to this.venue)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        })
    }

}
