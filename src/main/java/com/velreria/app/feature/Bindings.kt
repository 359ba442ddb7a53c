package com.velreria.app.feature

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.velreria.app.R
import io.reactivex.Single
import java.text.Normalizer

/*
 * What screens do alike: tie a request to a view, open links and the store, short messages.
 */

/**
 * Stops the request once the view leaves the window, so a result never reaches a screen that
 * is gone.
 */
fun <T> Single<T>.bindLoading(view: View): Single<T> = Single.defer<T> {
    var listener: View.OnAttachStateChangeListener? = null
    doOnSubscribe { request ->
    listener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            request.dispose()
        }
    }.also { view.addOnAttachStateChangeListener(it) }
    }.doFinally { listener?.let { view.removeOnAttachStateChangeListener(it) } }
}

/**
 * Runs the action once, when this activity is destroyed: for what a plain Activity's helper holds
 * until then.
 */
fun Activity.doOnDestroy(action: () -> Unit) {
    val activity = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(destroyed: Activity) {
            if (destroyed !== activity) return
            action()
            application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(started: Activity) {}
        override fun onActivityResumed(resumed: Activity) {}
        override fun onActivityPaused(paused: Activity) {}
        override fun onActivityStopped(stopped: Activity) {}
        override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
    })
}

/**
 * Opens a link in the app that views it, the browser for a web link, never in this one: a link of
 * the app's own host comes here when DeepLinkActivity can't open it, and would come straight back.
 * With no such app the link shows in a toast.
 */
fun openUrl(context: Context, url: String?) {
    if (url.isNullOrEmpty()) return
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val viewers = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .map { it.activityInfo.packageName }
        if (context.packageName in viewers) intent.setPackage(viewers.firstOrNull { it != context.packageName } ?: throw ActivityNotFoundException())
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, url, Toast.LENGTH_LONG).show()
    }
}

/**
 * The app's page in the store, where it can be updated.
 */
fun openStoreListing(context: Context) = openUrl(context, "market://details?id=" + context.packageName)

fun showToast(context: Context, @StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

fun Activity.showToast(@StringRes message: Int) = showToast(this, message)

/**
 * Tells the user that what they opened can't be shown to them without signing in.
 */
fun showLoginRequired(context: Context) = showToast(context, R.string.error_no_login)

/**
 * A phone number a phone can dial: digits, with an optional leading + and spacing.
 */
fun String?.isValidPhone(): Boolean = this != null && matches(Regex("\\+?[0-9][0-9 ()-]{4,}"))

/**
 * Text without accents or letter case, for matching a search against names.
 */
fun normalize(text: String?): String =
        Normalizer.normalize(text ?: "", Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()

/**
 * A resource type as analytics names it: "home_location_widget" becomes "home location widget".
 */
fun convertType(type: String?): String = type?.replace('_', ' ')?.replace('-', ' ')?.trim() ?: ""

fun Activity.showProgressDialog(@StringRes message: Int) = ActivityHelper.showProgressDialog(this, message)

fun Activity.dismissProgressDialog() = ActivityHelper.dismissProgressDialog(this)

/**
 * Tells the user that something went wrong, in the app's general words.
 */
fun Activity.showError() = ActivityHelper.showGenericError(this)

