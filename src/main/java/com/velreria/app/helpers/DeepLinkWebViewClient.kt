package com.velreria.app.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web pages' client: a link the app itself handles (its deep links) opens in the app, with
 * the web screen's action as its source; every other link loads in the page.
 */
open class DeepLinkWebViewClient(private val context: Context?, private val actionType: String?) : WebViewClient() {

    /**
     * True when the link was handled outside the page.
     */
    open fun shouldOverrideUrlLoading(uri: Uri): Boolean {
        val context = context ?: return false
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName).putExtra("source", actionType)
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            shouldOverrideUrlLoading(request.url)

    @Deprecated("Called on older platforms only")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = shouldOverrideUrlLoading(Uri.parse(url))
}
