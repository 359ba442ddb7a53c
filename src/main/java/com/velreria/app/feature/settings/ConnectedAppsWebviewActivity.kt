/*
 * Shows the account's authorized applications page in a WebView under a toolbar. onCreate asks
 * AccountAPI for the page URL, and UrlObserver loads that URL into the WebView on the UI
 * scheduler. WebClient hides the progress bar when a page finishes. The request is tied to the
 * activity lifecycle and disposed on destroy, and leaving by back always reports RESULT_OK.
 */
package com.velreria.app.feature.settings

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.velreria.app.R
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.databinding.ActivityToolbarWebviewBinding
import com.velreria.app.feature.BaseActivity
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import com.velreria.app.logging.core.AppLogger

class ConnectedAppsWebviewActivity : BaseActivity() {

    /**
     * DataBindingUtil.setContentView inflates the layout and installs it as the content view, so
     * this first access in onCreate, after super.onCreate, is what puts the screen on display.
     */
    private val binding: ActivityToolbarWebviewBinding by lazy {
        DataBindingUtil.setContentView<ActivityToolbarWebviewBinding>(this, R.layout.activity_toolbar_webview)
    }

    @Inject
    lateinit var accountAPI: AccountAPI

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override fun onBackPressed() {
        // RESULT_OK is set on every back press, whatever happened in the page.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.webView.settings.javaScriptEnabled = true
        // Delivered on the UI scheduler because WebView methods must be called on the main thread;
        // AutoDispose cancels the subscription at ON_DESTROY, so a late response never reaches a
        // destroyed WebView.
        accountAPI.getAuthorizedApplicationsUrl()
                .observeOn(schedulerProvider.ui())
                .`as`(
                    AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                ).subscribe(UrlObserver(binding.webView))
        val action = intent.action
        binding.webView.webViewClient = WebClient(this, action,this)
    }

    class WebClient(context: Context, action: String?, val activity: ConnectedAppsWebviewActivity) : DeepLinkWebViewClient(context, action) {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // no-op
        }

        override fun onPageFinished(view: WebView, url: String) {
            activity.binding.progressBar.visibility = View.GONE
        }
    }

    class UrlObserver(private val view: WebView) : DisposableSingleObserver<AccountAPI.AuthorizedApplicationsUrl>() {
        override fun onSuccess(authorizedApplicationsUrl: AccountAPI.AuthorizedApplicationsUrl) {
            view.loadUrl(authorizedApplicationsUrl.authorizedApplicationsUrl)
        }

        /**
         * Failures are only logged, so the progress bar stays visible and the WebView stays blank.
         */
        override fun onError(e: Throwable) {
            AppLogger.logError(e)
        }
    }

    companion object
}
