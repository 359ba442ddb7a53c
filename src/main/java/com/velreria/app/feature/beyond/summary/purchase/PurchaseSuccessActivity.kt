/*
 * Shows the screen that follows a completed purchase, built from the Customer passed in the
 * intent. The title and subtitle come from the subscription's success texts and are rendered as
 * HTML. An upgrade footer appears only when the subscription offers an upgrade plan. Two analytics
 * events are logged on creation. Both the done button and back navigation lead to onBackPressed,
 * which rebuilds the main tab screen.
 */
package com.velreria.app.feature.beyond.summary.purchase

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.events.AnalyticsEventsLogger
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.models.Customer
import javax.inject.Inject
import org.jetbrains.anko.intentFor

class PurchaseSuccessActivity : BaseActivity() {
    @Inject lateinit var accountApi: AccountAPI
    @Inject lateinit var stripeApi: StripeAPI
    @Inject lateinit var purchaseTracker: SchedulerProvider
    @Inject lateinit var analyticsHelper : AnalyticsHelper
    /**
     * Starts MainTabActivity in a new, cleared task with the beyond tab selected, so back from
     * there cannot return to the purchase screens; finish() also closes this one.
     */
    override fun onBackPressed() {
        val intent = intentFor<MainTabActivity>("select_tab" to R.id.beyond_item)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_success)
        // The "customer" extra is required: if it is missing, !! throws and creation fails.
        val customer = intent.getParcelableExtra<Customer>("customer")!!
        val promoCode = intent.getStringExtra("promo_code")
        val subscription = customer.subscription
        val titleView = findViewById<TextView>(ViewIds.successTitle)
        val titleText = subscription?.success?.title
        // A missing title is shown as empty text, not as the word "null"; the subtitle below is
        // handled the same way.
        titleView.text = HtmlCompat.fromHtml(if(titleText==null)"" else titleText,HtmlCompat.FROM_HTML_MODE_LEGACY)
        val subtitleView = findViewById<TextView>(ViewIds.successSubtitle)
        val subtitleText = subscription?.success?.subtitle
        subtitleView.text = HtmlCompat.fromHtml(if(subtitleText==null)"" else subtitleText,HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<Button>(ViewIds.doneButton).setOnClickListener { onBackPressed() }
        val upgradePlan = subscription?.upgradePlan
        // Without an upgrade plan the footer is never touched here, so it keeps the visibility set
        // by the layout.
        if (upgradePlan != null) {
            val upgradeFooter = findViewById<ConstraintLayout>(ViewIds.upgradeFooter)
            upgradeFooter.visibility = View.VISIBLE
            val upgradeText = findViewById<TextView>(ViewIds.upgradeText)
            upgradeText.text = upgradePlan.description
            val upgradeCta = findViewById<Button>(ViewIds.upgradeCta)
            upgradeCta.text = upgradePlan.ctaString
            upgradeCta.setOnClickListener {
                // The upgrade plan id is handed over as the intent action
                val switchPlan = intentFor<PurchaseSummaryActivity>("source" to "activation success")
                switchPlan.action = upgradePlan.id
                startActivity(switchPlan)
            }
        }
        val plan=subscription?.plan
        // A missing status or promo code is logged as "none" rather than null.
        val status=subscription?.status?:"none"
        AnalyticsEventsLogger.logPlanActivated(analyticsHelper,plan?.id,status, promoCode ?: "none")
        val price =subscription?.plan?.price
        // toString() on a null price or period end gives the text "null", so those values reach
        // the event as "null".
        AnalyticsEventsLogger.logPlanPurchased(analyticsHelper,plan?.title,price.toString(),subscription?.currentPeriodEnd.toString())
    }
}
