/*
 * Hosts a delivery partner's web page inside the app, using the first partner from the intent and
 * titling the page with partner and venue names. A custom web view client checks each URL the page
 * navigates to against the partner's confirmation URL. A match sets the confirmed flag and the
 * activity result. When the activity is destroyed, that flag picks between a confirmed and an
 * abandoned analytics event. An opened event is sent once the page starts loading in onCreate.
 */
package com.velreria.app.activities

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.velreria.app.models.DeliveryPartners
import com.velreria.app.models.Venue
import javax.inject.Inject

/**
 * Shows in-app webview for deliveries.
 *
 * Also tracks deliveries by using the confirmation url that delivery partners provide.
 */
class DeliveryWebViewActivity : WebViewActivity() {
    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    private var deliveryUrl: String? = null
    private var partners: DeliveryPartners? = null
    private var venue: Venue? = null
    private var venueName: String? = null
    private var partnerName: String? = null

    // Flag to track if a delivery has been confirmed
    private var confirmed: Boolean = false

    override fun onBackPressed() {
        // capture back button, if able to go back previous page
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        // The extra is a list, but only its element at index 0 is used below.
        val partners = intent.extras?.getParcelableArrayList<DeliveryPartners>("delivery_partner")

        venue = intent.extras?.getParcelable("venue")
        // A venue whose name is null gives an empty venueName, so the title reads like "Partner |
        // ".
        venue?.let {
            venueName = it.name() ?: ""
        }

        // only show the first delivery partner provided, if one
        if (partners != null) {
            this.partners = partners[0]
            partnerName = this.partners?.name?:""
            deliveryUrl = this.partners?.deliveryUrl
        } else {
            // Without a partner list there is no URL to load, so the activity shows an error and
            // closes before any web setup or tracking.
            Toast.makeText(this, R.string.error_default, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // For partner "Acme" and venue "Cafe" the title is "Acme | Cafe".
        setToolbarTitle("$partnerName | $venueName")

        webView.webViewClient = object: DeepLinkWebViewClient(this@DeliveryWebViewActivity, actionType = deliveryAction) {
            override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
                val url = uri.toString()
                val confirmationUrl = this@DeliveryWebViewActivity.partners?.confirmationUrl ?: ""

                // A substring match, so a URL that carries the confirmation URL plus extra query
                // text still counts. The emptiness check stops a partner with no confirmation URL
                // from confirming on every page.
                if (confirmationUrl.isNotEmpty() && url.contains(confirmationUrl)) {
                    // Track successful delivery
                    confirmed = true
                    // The caller sees RESULT_OK, and confirmed stays true so onDestroy reports a
                    // confirmation.
                    setResult(Activity.RESULT_OK)
                }
                // This check runs after the confirmation check, so a confirmation URL with this
                // scheme is still recorded. Returning true stops the web view from loading it.
                if (uri.scheme == "honestbee") {
                    CookieManager.getInstance().setAcceptCookie(false)
                    return true
                }
                return false
            }

            // Only shows the progress bar; nothing in this client hides it again.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }
        }
        webView.loadUrl(deliveryUrl)

        AnalyticsEvents.trackDeliveryOpened(analyticsHelper, venue, this.partners, partnerName, venueKey)
    }

    override fun onDestroy() {
        // Runs on every destroy, including the early finish in onCreate.
        if (confirmed) {
            AnalyticsEvents.trackDeliveryConfirmed(analyticsHelper, venue, this.partners, partnerName)
        } else {
            AnalyticsEvents.trackDeliveryAbandoned(analyticsHelper, venue, this.partners, partnerName)
        }

        super.onDestroy()
    }

    companion object {
        /**
         * The action given to the deep link client; getAction exposes it to other classes.
         */
        private val deliveryAction = "com.velreria.app.DELIVERY"

        fun getAction(): String {
            return deliveryAction
        }
    }

    /**
     * Passed as the last argument to trackDeliveryOpened.
     */
    private val venueKey = "venue"
}
