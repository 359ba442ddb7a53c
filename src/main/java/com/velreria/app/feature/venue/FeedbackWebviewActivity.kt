/*
 * Fetches a feedback URL for a venue from the venue API and shows it in a full-screen web view
 * with JavaScript enabled. The venue is looked up by the "urlKey" string extra when the
 * "is_deep_link_flag" extra is true. Otherwise it is looked up by the id of the parcelled "venue"
 * extra. The API result is observed on the UI scheduler and disposed at ON_DESTROY; success loads
 * the returned URL, while failure logs the error, hides the progress bar and shows a toast.
 * Following a URL that contains "close", or pressing back, finishes the screen with RESULT_OK.
 */
package com.velreria.app.feature.venue

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.databinding.ActivityFullscreenWebviewBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueFeedback
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import timber.log.Timber

@WebDeepLink
class FeedbackWebviewActivity: BaseActivity() {
  private val binding by lazy { DataBindingUtil.setContentView<ActivityFullscreenWebviewBinding>(this, R.layout.activity_fullscreen_webview) }
  @Inject
  lateinit var venueAPI: VenueApi
  @Inject
  lateinit var schedulerProvider: SchedulerProvider

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val webview = binding.webView
    val webSettings: WebSettings = webview.settings
    webSettings.javaScriptEnabled = true
    // The flag defaults to false, so an intent without it must carry the "venue" extra instead.
    val isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false)
    val apiCall: Single<VenueFeedback> = if (isDeepLinkFlag) {
      val venue : String? = intent.getStringExtra("urlKey")
      venueAPI.venueFeedbackByUrlKey(venue)
    } else {
      // The !! throws if the "venue" extra is missing or null on the non-deep-link path.
      val venue: Venue = intent.getParcelableExtra("venue")!!
      venueAPI.venueFeedback(venue.id)
    }
    // Results are delivered on the UI scheduler because onSuccess touches the web view, and
    // AutoDispose drops the subscription at ON_DESTROY so neither callback runs on a destroyed
    // activity.
    apiCall.observeOn(schedulerProvider.ui())
        .`as`(AutoDispose.autoDisposable<VenueFeedback>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
        .subscribe(object : DisposableSingleObserver<VenueFeedback>() {
          override fun onSuccess(feedback: VenueFeedback) {
                  webview.loadUrl(feedback.feedbackUrl)
                }

                override fun onError(e: Throwable) {
                 Timber.e(e)
                 binding.progressBar.visibility = View.GONE
                 Toast.makeText(this@FeedbackWebviewActivity, R.string.error_default, Toast.LENGTH_SHORT).show()
                }
            })
      webview.webViewClient = object: DeepLinkWebViewClient(this@FeedbackWebviewActivity, intent.action) {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

        }

        // onPageStarted never shows the bar again, so once the first page finishes the bar stays
        // hidden.
        override fun onPageFinished(view: WebView, url: String) {
          binding.progressBar.visibility = View.GONE

        }
        override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
          val url = uri.toString()

          // The page asks to close itself through a "close" link
          if (url.contains("close", ignoreCase = true)) {
            setResult(Activity.RESULT_OK)
            finish()
          }
          // The superclass decision is still returned after finish(), so the link may still be
          // handled while the activity closes.
          return super.shouldOverrideUrlLoading(uri)
        }
      }
    }

  /**
   * Back never steps through the web view's history; it always ends the screen with RESULT_OK.
   */
  override fun onBackPressed() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  companion object {

  }
}
