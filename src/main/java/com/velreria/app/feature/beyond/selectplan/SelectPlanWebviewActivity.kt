/*
 * Shows a web page in a JavaScript-enabled WebView, loading the URL from the launching intent's
 * data and logging the intent's "source" extra to analytics. A custom DeepLinkWebViewClient
 * intercepts link taps. URLs containing "about_us" stay in the WebView. URLs the deep-link
 * delegate recognises are dispatched as new intents tagged with source "microsite". All other URLs
 * load in place. The progress bar hides when a page finishes loading and reappears when
 * onNewIntent loads a new URL into the same activity.
 */
package com.velreria.app.feature.beyond.selectplan

import javax.inject.Inject

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.deeplink.DeepLinkDelegate
import com.velreria.app.feature.deeplink.DeepLinkRegistry
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.DeepLinkWebViewClient

class SelectPlanWebviewActivity : BaseActivity() {
    @Inject lateinit var analyticsHelper : AnalyticsHelper
    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.webview)
    lateinit var webView: WebView
    val internalLinksEnabled = true
    /**
     * The registry and delegate are built lazily on the first link check, not when the activity is
     * created.
     */
    val deepLinkDelegate by lazy {
        DeepLinkDelegate(DeepLinkRegistry())
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beyond_webview)
        // Binding must happen before webView and progressBar are touched below, or the lateinit
        // fields throw.
        ButterKnife.bind(this)
        AnalyticsEvents.logSource(analyticsHelper,intent.getStringExtra("source"))
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.dataString)
        val action = intent.action
        webView.webViewClient = object : DeepLinkWebViewClient(this, action) {
            override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
                if (!internalLinksEnabled) return super.shouldOverrideUrlLoading(uri)
                val linkUrl = uri.toString()
                // This is a case-insensitive substring match anywhere in the URL, so a link like
                // ".../About_Us" stays in the WebView even if the delegate supports it.
                if (linkUrl.contains("about_us", ignoreCase = true)) return false
                if (deepLinkDelegate.supportsUri(uri.toString())) {
                    // The dispatched intent carries only the tapped URI and the "microsite"
                    // source; returning true stops the WebView from loading the link itself.
                    deepLinkDelegate.dispatchFrom(this@SelectPlanWebviewActivity, Intent().apply {
                        data = uri
                        putExtra("source", "microsite")
                    })
                    return true
                }
                // Returning false lets the WebView load the link in place.
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The activity is reused, so the bar is shown again until onPageFinished hides it for the
        // new page.
        webView.loadUrl(intent?.dataString)
        progressBar.visibility = View.VISIBLE
    }

    companion object
}
