/*
 * Shows the rewards shop in a full-screen WebView after fetching an authenticated URL for it.
 * onCreate picks the staging or production route, Base64-encodes it and requests the auth URL on
 * the IO scheduler. AuthUrlObserver then loads that URL on the UI thread, or hides the spinner on
 * failure. RewardsWebViewClient hides the spinner when pages finish, and closes the activity with
 * RESULT_OK once a URL contains the close marker.
 */
package com.velreria.app.feature.beyond.rewards

import javax.inject.Inject

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.velreria.app.R
import com.velreria.app.data.AppConfig
import com.velreria.app.data.retrofit.AccountAPI
import com.velreria.app.feature.BaseActivity
import com.velreria.app.feature.deeplink.WebDeepLink
import com.velreria.app.core.rx.scheduler.SchedulerProvider
import com.velreria.app.databinding.ActivityFullscreenWebviewBinding
import com.velreria.app.helpers.DeepLinkWebViewClient
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import io.reactivex.observers.DisposableSingleObserver
import java.nio.charset.Charset
import com.velreria.app.logging.core.AppLogger

@WebDeepLink()
class RewardsShopWebviewActivity : BaseActivity() {
	/**
	 * Lazy, so the first access inflates and sets the content view; onCreate touches it only after
	 * super.onCreate.
	 */
	private val binding: ActivityFullscreenWebviewBinding by lazy {
		DataBindingUtil.setContentView<ActivityFullscreenWebviewBinding>(this, R.layout.activity_fullscreen_webview)
	}

	@Inject lateinit var accountAPI: AccountAPI
	@Inject lateinit var schedulerProvider: SchedulerProvider

	private fun encodeToBase64(text: String): String {
		val charset = Charset.forName("UTF-8")
		return Base64.encodeToString(text.toByteArray(charset), Base64.DEFAULT)
	}

	/**
	 * Back steps through the page history first and leaves the activity only when none remains.
	 */
	override fun onBackPressed() {
		if (binding.webView.canGoBack()) {
			binding.webView.goBack()
		} else {
			super.onBackPressed()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding.webView.apply {
			settings.javaScriptEnabled = true

			val route = if (AppConfig.isProduction) URL_ROUTE_PROD else URL_ROUTE_DEV

			// doOnSubscribe runs on the thread that calls subscribe, the main thread here, so it
			// can show the spinner directly. The result arrives on the IO thread, which is why the
			// observer posts view work to the UI thread. AutoDispose drops the subscription at
			// ON_DESTROY.
			accountAPI.getAuthUrl(encodeToBase64(route))
				.subscribeOn(schedulerProvider.io())
				.doOnSubscribe {binding.progressBar.visibility = View.VISIBLE  }
				.`as`(
					AutoDispose.autoDisposable(
						AndroidLifecycleScopeProvider.from(
							this@RewardsShopWebviewActivity,
							Lifecycle.Event.ON_DESTROY
						)
					)
				)
				.subscribe(AuthUrlObserver(this, this@RewardsShopWebviewActivity))

			val action = intent.action
			webViewClient = RewardsWebViewClient(this@RewardsShopWebviewActivity, action, this@RewardsShopWebviewActivity)
		}
	}

	class RewardsWebViewClient(context: Context?, action: String?, private val activity: RewardsShopWebviewActivity) :  DeepLinkWebViewClient(context, action) {
		override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

		}

		override fun onPageFinished(view: WebView, url: String) {
			activity.binding.progressBar.visibility = View.GONE
		}

		// A URL containing the end point closes the shop with a successful result.
		override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
			// This is a case-insensitive substring test, so a path ending in /Close or a query
			// value containing close both finish the activity; the parent's return value is still
			// used.
			if (uri.toString().contains(END_POINT, ignoreCase = true)) {
				activity.setResult(Activity.RESULT_OK)
				activity.finish()
			}
			return super.shouldOverrideUrlLoading(uri)
		}
	}

	class AuthUrlObserver(private val view: WebView, private val activity: RewardsShopWebviewActivity) : DisposableSingleObserver<AccountAPI.AuthUrl>() {
		override fun onSuccess(t: AccountAPI.AuthUrl) {
			activity.runOnUiThread { view.loadUrl(t.authUrl) }
		}

		/**
		 * On failure the WebView stays blank and the error is only logged.
		 */
		override fun onError(e: Throwable) {
			activity.runOnUiThread { activity.binding.progressBar.visibility = View.GONE }
			AppLogger.logError(e)
		}
	}

	companion object {
		private const val URL_ROUTE_DEV = "https://staging.app.example/inapp/rewards/shop?auth_required=1"
		private const val URL_ROUTE_PROD = "https://app.example/inapp/rewards/shop?auth_required=1"
		private const val END_POINT = "close"
	}
}
