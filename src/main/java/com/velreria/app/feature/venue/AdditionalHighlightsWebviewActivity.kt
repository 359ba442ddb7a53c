/*
 * Shows a full-screen web page whose URL comes from the launching intent's data string, with
 * JavaScript enabled. The client installed on the web view shows the progress bar when a page
 * starts loading and hides it when the page finishes. Back steps through the web view's own
 * history first and leaves the screen only when there is no earlier page.
 */
package com.velreria.app.feature.venue

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import com.velreria.app.R
import com.velreria.app.databinding.ActivityFullscreenWebviewBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.helpers.DeepLinkWebViewClient

class AdditionalHighlightsWebviewActivity: BaseActivity() {
  /**
   * The first access to binding calls setContentView, so the first use in onCreate is what
   * inflates the layout.
   */
  private val binding by lazy { DataBindingUtil.setContentView<ActivityFullscreenWebviewBinding>(this, R.layout.activity_fullscreen_webview) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val webview = binding.webView
    val webSettings: WebSettings = webview.settings
    webSettings.javaScriptEnabled = true

    webview.loadUrl(intent.dataString)

    webview.webViewClient = object: DeepLinkWebViewClient(this@AdditionalHighlightsWebviewActivity, intent.action) {
      override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        binding.progressBar.visibility = View.VISIBLE
      }

      override fun onPageFinished(view: WebView, url: String) {
        binding.progressBar.visibility = View.GONE
      }
    }
  }

  /**
   * For example, after following two links, the first two back presses return to earlier pages and
   * the third closes the activity.
   */
  override fun onBackPressed() {
    if (binding.webView.canGoBack()) {
      binding.webView.goBack()
    } else {
      super.onBackPressed()
    }
  }

  companion object {

  }
}
