/*
 * Fetches a suggest-edits URL for the parcelled "venue" extra from the venue API and shows it in a
 * full-screen web view with JavaScript and file access enabled. Loading follows the same pattern
 * as the feedback screen: results are observed on the UI scheduler and disposed at ON_DESTROY.
 * Success loads the URL, and failure logs, hides the progress bar and shows a toast. Visiting a
 * URL that contains "close" finishes the screen. File inputs on the page go through a chrome
 * client, which stores the page's callback in filePathCallback and starts the system chooser with
 * request code 100. onActivityResult then passes the parsed Uris back to that callback and clears
 * it.
 */
package com.velreria.app.feature.venue

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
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
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.velreria.app.models.SuggestEdit
import com.velreria.app.models.Venue
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import timber.log.Timber

class SuggestEditWebViewActivity : BaseActivity() {
    private val binding by lazy { DataBindingUtil.setContentView<ActivityFullscreenWebviewBinding>(this, R.layout.activity_fullscreen_webview) }

    @Inject
    lateinit var venueAPI: VenueApi
    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    // Callback waiting for the result of the web page's file chooser
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webview = binding.webView
        // The !! throws if the launching intent has no "venue" extra.
        val venue: Venue = intent.getParcelableExtra("venue")!!
        val webSettings: WebSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true

        val apiCall: Single<SuggestEdit> = venueAPI.suggestEdits(venue.id)
        apiCall.observeOn(schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable<SuggestEdit>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : DisposableSingleObserver<SuggestEdit>() {
                override fun onSuccess(suggest: SuggestEdit) {
                    webview.loadUrl(suggest.suggestEditsUrl)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this@SuggestEditWebViewActivity, "Cannot load page", Toast.LENGTH_SHORT).show()
                }
            })
        webview.webViewClient = object : DeepLinkWebViewClient(this, intent.action) {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            }

            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
                val url = uri.toString()
                // The page asks to close itself through a "close" link
                if (url.contains("close", ignoreCase = true)) {
                    // finish() is called without setResult, so the caller receives the default
                    // RESULT_CANCELED.
                    finish()
                }
                return super.shouldOverrideUrlLoading(uri)
            }
        }

        webview.webChromeClient = object : WebChromeClient() {

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Double check that we don't have any existing callbacks
                if (this@SuggestEditWebViewActivity.filePathCallback != null) {
                    this@SuggestEditWebViewActivity.filePathCallback?.onReceiveValue(null)
                    this@SuggestEditWebViewActivity.filePathCallback = null
                }
                this@SuggestEditWebViewActivity.filePathCallback = filePathCallback
                // The intent is built from the page's own chooser parameters, such as its accepted
                // types.
                val intent: Intent = fileChooserParams.createIntent()
                try {
                    // Request code 100 must match the check in onActivityResult, or the stored
                    // callback is never answered.
                    startActivityForResult(intent, 100)
                } catch (e: ActivityNotFoundException) {
                    // The field is cleared and false is returned, so the web view knows the
                    // request was not taken and onActivityResult will not answer it.
                    this@SuggestEditWebViewActivity.filePathCallback = null
                    Toast.makeText(this@SuggestEditWebViewActivity, "Cannot open file chooser", Toast.LENGTH_SHORT).show()
                    return false
                }
                // Returning true makes this activity responsible for calling the stored callback
                // exactly once.
                return true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            // If no request is pending, for example after the chooser failed to start, the result
            // is ignored.
            val filePathCallback: ValueCallback<Array<Uri>> = this.filePathCallback ?: return
            // parseResult gives null when the user cancels or no data comes back. Passing null
            // tells the page that no file was chosen.
            val results: Array<Uri>? = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            filePathCallback.onReceiveValue(results)
            // Clearing the field lets the next file input start a new request without first
            // cancelling a finished one.
            this.filePathCallback = null
        }
    }

    companion object {

    }
}
