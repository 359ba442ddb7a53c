/*
 * Shows a campaign's web page full screen and lets the page close itself or open a share sheet.
 * onCreate reads the campaign id, source and customer from the intent, then fetches either the
 * active campaign or the one with that id through stripeAPI. CampaignObserver receives the result
 * on the UI scheduler, stores it in the shared campaign field, loads its content URL and records a
 * loaded event. ReferralWebViewClient watches the URLs the page navigates to: a URL ending in
 * "close" finishes with RESULT_OK, one ending in "link" shares the stored campaign's text, and
 * anything else goes to the base client.
 */
package com.velreria.app.feature.beyond.campaign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.StripeAPI
import com.velreria.app.databinding.ActivityFullscreenWebviewBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.analytics.events.ReferralAnalytics
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.velreria.app.models.Campaign
import com.velreria.app.models.Customer
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import timber.log.Timber
@WebDeepLink
class BeyondReferralWebviewActivity : BaseActivity() {

    /**
     * The first read of binding calls setContentView, so the layout is inflated when onCreate
     * reads the web view; onPageFinished reads the same lazy instance.
     */
    private val binding: ActivityFullscreenWebviewBinding by lazy {
        DataBindingUtil.setContentView<ActivityFullscreenWebviewBinding>(
                this, R.layout.activity_fullscreen_webview)
    }
    /**
     * This stays null until CampaignObserver.onSuccess runs, so a share before then passes null
     * share text.
     */
    private var campaign: Campaign? = null
    @Inject lateinit var stripeAPI: StripeAPI
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var analyticsHelper: AnalyticsHelper

    class ReferralWebViewClient(
            private val customer: Customer?,
            private val source: String,
            context: Context, action: String?,
            private val activity: BeyondReferralWebviewActivity
    ) : DeepLinkWebViewClient(context, action) {
        /**
         * The progress bar is hidden after every finished page, not only the first.
         */
        override fun onPageFinished(view: WebView, url: String) {
            activity.binding.progressBar.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        }

        override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
            val urlString = uri.toString()
            when {
                urlString.endsWith("close", ignoreCase = true) -> {
                    // RESULT_OK here is the same result that onBackPressed gives.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                    return true
                }
                urlString.endsWith("link", ignoreCase = true) -> {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, activity.campaign?.share?.text)
                    }
                    val shareIntent = Intent.createChooser(sendIntent, activity.getString(R.string.share))
                    activity.startActivity(shareIntent)
                    // The share is recorded once the chooser has been started, whatever the user
                    // then picks.
                    activity.trackShare(customer, source)
                    return true
                }
            }
            // Only URLs matching neither suffix reach the base client's deep-link handling.
            return super.shouldOverrideUrlLoading(uri)
        }
    }

    /**
     * A missing customer, subscription, plan or status is reported as "none" rather than left out.
     */
    private fun trackLoaded(customer: Customer?, source: String) {
        ReferralAnalytics.trackLoaded(analyticsHelper,
                planId = customer?.subscription?.plan?.id ?: "none",
                subscriptionStatus = customer?.subscription?.status ?: "none",
                source = source)
    }

    private fun trackShare(customer: Customer?, source: String) {
        ReferralAnalytics.trackShare(analyticsHelper,
                planId = customer?.subscription?.plan?.id ?: "none",
                subscriptionStatus = customer?.subscription?.status ?: "none",
                source = source)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        // The value -1 stands for no id, and a missing source is recorded as "deeplink".
        val campaignId = intent.getLongExtra("id", -1)
        val source = intent.getStringExtra("source") ?: "deeplink"
        val customer = intent.getParcelableExtra<Customer>("customer")
        // Without an id the currently active campaign is shown
        val campaignSingle: Single<Campaign> = if (campaignId == -1L) {
            stripeAPI.getActiveCampaign()
        } else {
            stripeAPI.getCampaign(campaignId)
        }
        // observeOn moves onSuccess to the UI thread before it touches the WebView, and
        // AutoDispose drops the subscription at ON_DESTROY so a late result is not delivered to a
        // destroyed activity.
        campaignSingle
                .observeOn(schedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(CampaignObserver(webView, customer, source, this))
        webView.webViewClient = ReferralWebViewClient(customer, source, this, intent.action, this)
    }

    /**
     * This holds the activity and writes its campaign field, which the share branch of
     * ReferralWebViewClient later reads.
     */
    class CampaignObserver internal constructor(
            private val webView: WebView,
            private val customer: Customer?,
            private val source: String,
            private val activity: BeyondReferralWebviewActivity
    ) : DisposableSingleObserver<Campaign>() {
        override fun onSuccess(campaign: Campaign) {
            activity.campaign = campaign
            webView.loadUrl(campaign.contentUrl)
            activity.trackLoaded(customer, source)
        }

        /**
         * On failure the error is only logged, so no URL is loaded and the progress bar is never
         * hidden.
         */
        override fun onError(e: Throwable) {
            Timber.e(e)
        }
    }
}
