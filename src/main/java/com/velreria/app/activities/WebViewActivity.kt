/*
 * Shows a web page in a WebView under a toolbar with a close button, taking the URL from the
 * incoming intent's data. If the URL carries auth_required=1, it is Base64-encoded and sent
 * through AccountAPI, and the returned authenticated URL is loaded instead. A custom WebViewClient
 * routes each link: deep links go to DeepLinkDelegate, PDF paths go to a viewer URL, and non-web
 * schemes go to another app. All other links stay in the WebView. onCreate must bind the views and
 * inject dependencies before loadPage runs; onNewIntent defers to onCreate by storing the intent
 * when the views are not yet bound.
 */
package com.velreria.app.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.activities.base.BaseActivity
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.deeplink.DeepLinkDelegate
import com.velreria.app.feature.deeplink.DeepLinkRegistry
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.observers.DisposableSingleObserver
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.nio.charset.Charset
import javax.inject.Inject
import timber.log.Timber

/**
 * Open so subclasses can override the two flags below.
 */
open class WebViewActivity : BaseActivity() {

    /**
     * When false, finished pages leave the toolbar title unchanged.
     */
    open val isTitleUpdateEnabled: Boolean = true
    /**
     * When false, every link goes straight to DeepLinkWebViewClient's own handling.
     */
    open val isDeepLinkEnabled: Boolean = true

    /**
     * The no-argument Handler uses the looper of the thread that constructs the activity, so the
     * hide runs there.
     */
    var handler = Handler()
    var hideProgressRunnable: Runnable = object : Runnable {
        override fun run() {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Built lazily, on the first link that reaches the deep-link check.
     */
    val deepLinkHandler: DeepLinkDelegate by lazy { DeepLinkDelegate(DeepLinkRegistry()) }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.loading_indicator)
    lateinit var loadingIndicator: ProgressBar
    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    @BindView(R.id.webview)
    lateinit var webView: WebView

    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    @Inject
    lateinit var accountAPI: AccountAPI

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without an action cannot be served, so the activity finishes before any view
        // is bound or anything is injected.
        if (intent.action == null) {
            finishWithError()
            return
        }
        setContentView(R.layout.activity_webview)
        ButterKnife.bind(this)
        (applicationContext as VelreriaApplication).appComponent.inject(this)
        setSupportActionBar(this.toolbar)
        var actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        this.webView.settings.javaScriptEnabled = true
        // Keeps the WebView's default user agent and appends an app marker after a space.
        this.webView.settings.userAgentString = this.webView.settings.userAgentString + " Velreria Android/" + "7.3.18"
        this.webView.webViewClient = object : DeepLinkWebViewClient(this@WebViewActivity, action) {
            // Returning true stops the WebView from loading the URL itself. A supported deep link
            // or a PDF returns true. A mailto: link with a matching app starts that app and
            // returns true. An http link falls through and returns false, so the WebView loads it.
            override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
                var flag = true
                if (isDeepLinkEnabled) {
                    if (deepLinkHandler.supportsUri(uri.toString())) {
                        var intent = Intent()
                        intent.data = uri
                        deepLinkHandler.dispatchFrom(this@WebViewActivity, intent)
                    } else if (isPdfUri(uri)) {
                        // PDFs are shown through the Google Docs viewer
                        webView.loadUrl("https://docs.google.com/viewer?url=" + Uri.encode(uri.toString()))
                    } else {
                        // If the base client already consumed the URL, that result wins.
                        val result = super.shouldOverrideUrlLoading(uri)
                        if (result) return result
                        val scheme = uri.scheme
                        var isWeb = "https" == scheme || "http" == scheme
                        if (!isWeb) {
                            // Non-web schemes are handed to another app if one can open them
                            val targetIntent = Intent("android.intent.action.VIEW", uri)
                            // Without a package manager, false lets the WebView attempt the URL.
                            val manager = this@WebViewActivity.packageManager ?: return false
                            if (targetIntent.resolveActivity(manager) != null) {
                                startActivity(Intent("android.intent.action.VIEW", uri))
                            } else {
                                flag = false
                            }
                        } else {
                            flag = false
                        }
                        return flag
                    }
                } else flag = super.shouldOverrideUrlLoading(uri)
                return flag
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (isTitleUpdateEnabled) setToolbarTitle(view.title)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The loading indicator shown while an authenticated URL is requested gives way to
                // the page progress bar once a page starts.
                loadingIndicator.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }
        this.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                this@WebViewActivity.progressBar.progress = progress
                // At 100 the bar is hidden 500 ms later rather than at once.
                if (progress == 100) handler.postDelayed(hideProgressRunnable, 500)
            }
        })
        // Only this action loads a page; any other non-null action leaves the WebView empty.
        when (intent.action) {
            "com.velreria.app.OPEN_WEBPAGE" -> loadPage(intent.dataString)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // If the views are not bound yet, the intent is stored so that onCreate reads it.
        if (this::webView.isInitialized) {
            loadPage(intent?.dataString)
        } else this.setIntent(intent)
    }

    override fun onBackPressed() {
        // Back steps through the WebView history before leaving the screen.
        if (webView.canGoBack()) this.webView.goBack() else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The close icon finishes the screen whatever the web history holds.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun encodeBase64(url: String): String {
        // Flag 0 is Base64.DEFAULT, so the output is padded and line-wrapped for long input.
        return Base64.encodeToString(url.toByteArray(Charset.forName("UTF-8")), 0)
    }

    /**
     * A null data string loads nothing.
     */
    private fun loadPage(dataString: String?) {
        if (dataString != null) {
            val deepLink: HttpUrl? = dataString.toHttpUrlOrNull()
            if (deepLink?.queryParameter("auth_required") == "1") {
                // Pages that need a signed-in session are opened through an authenticated URL
                accountAPI.getAuthUrl(encodeBase64(dataString))
                        .observeOn(schedulerProvider.ui())
                        .doOnSubscribe {
                            loadingIndicator.visibility = View.VISIBLE
                        }
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribeWith(object : DisposableSingleObserver<AccountAPI.AuthUrl>() {
                            override fun onSuccess(authUrl: AccountAPI.AuthUrl) {
                                // The loading indicator stays visible until onPageStarted hides
                                // it.
                                webView.loadUrl(authUrl.authUrl)
                            }

                            override fun onError(e: Throwable) {
                                // On failure nothing is loaded; the indicator is hidden and the
                                // error logged.
                                loadingIndicator.visibility = View.GONE
                                Timber.e(e)
                            }
                        })
            } else webView.loadUrl(dataString)
        }
    }

    /**
     * A substring test on the path alone, so "/a.pdf" and "/a.pdf.html" both match, and a null
     * path gives false.
     */
    private fun isPdfUri(uri: Uri): Boolean = uri.path?.contains(".pdf") == true && !uri.path!!.contains("docs.google.com")

    companion object
}
