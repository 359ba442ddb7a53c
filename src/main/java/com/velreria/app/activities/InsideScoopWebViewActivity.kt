/*
 * Loads an inside scoop's web path into the inherited web view and puts its title in the toolbar,
 * closing with an error toast when the extra is missing. Title updates follow allowCookies, which
 * nothing here sets to true.
 */
package com.velreria.app.activities

import android.os.Bundle
import android.widget.Toast
import com.velreria.app.R
import com.velreria.app.models.InsideScoop

/**
 * Shows in-app webview for inside scoops
 */
class InsideScoopWebViewActivity : WebViewActivity() {

    private var webPath: String? = null
    private var allowCookies: Boolean = false
    override val isTitleUpdateEnabled: Boolean
        get() = allowCookies

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val insideScoop: InsideScoop? = intent.extras?.getParcelable("inside_scoop")
        if (insideScoop != null) {
            webPath = insideScoop.webPath
            setToolbarTitle(insideScoop.title)
        } else {
            Toast.makeText(this, R.string.error_default, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        webView.loadUrl(webPath)
    }

    companion object
}
