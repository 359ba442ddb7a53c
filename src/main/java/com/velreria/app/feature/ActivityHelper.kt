package com.velreria.app.feature

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.velreria.app.R
import com.velreria.app.VelreriaApplication
import com.velreria.app.dialog.progress.ProgressDialogs
import com.velreria.app.feature.analytics.tracking.Tracker
import com.velreria.app.helpers.Global
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * What screens do the same way: titles, toasts, the progress dialog, the keyboard and screen
 * tracking. An instance counts what the user does, for the analytics profile.
 */
class ActivityHelper(private val context: Context) {

    /**
     * Tells the tracker who uses the app, before the first screen of a session.
     */
    fun setup() = Tracker(context).client().people.set("user id", Global.with(context).userId)

    /**
     * Counts one of the user's actions (a wish, a reburp) in the tracker.
     */
    fun recordAction() = Tracker(context).client().track("Action Recorded")

    companion object {
        private val progressDialogs = WeakHashMap<Activity, WeakReference<ProgressDialog>>()

        @JvmStatic
        fun setToolbarTitle(activity: AppCompatActivity, title: CharSequence?) {
            activity.supportActionBar?.title = title ?: ""
        }

        @JvmStatic
        fun setToolbarTitle(activity: AppCompatActivity, @StringRes title: Int) {
            setToolbarTitle(activity, activity.getString(title))
        }

        @JvmStatic
        fun showError(activity: Activity, message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun showError(activity: Activity, @StringRes message: Int) {
            showError(activity, activity.getString(message))
        }

        @JvmStatic
        fun showGenericError(activity: Activity) {
            showError(activity, R.string.error_default)
        }

        /**
         * For a screen started without what it shows: tells the user and closes it.
         */
        @JvmStatic
        fun finishWithError(activity: Activity) {
            showGenericError(activity)
            activity.finish()
        }

        /**
         * Shows a progress dialog with the message until [dismissProgressDialog]; one per screen.
         */
        @JvmStatic
        fun showProgressDialog(activity: Activity, @StringRes message: Int) {
            dismissProgressDialog(activity)
            if (activity.isFinishing) return
            progressDialogs[activity] = WeakReference(ProgressDialogs.create(activity, message).apply { show() })
        }

        @JvmStatic
        fun dismissProgressDialog(activity: Activity) {
            progressDialogs.remove(activity)?.get()?.takeIf { it.isShowing }?.dismiss()
        }

        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: return
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }

        /**
         * A search box that is open at once, takes the whole width and submits from the keyboard.
         */
        @JvmStatic
        fun setupSearchView(searchView: SearchView) {
            searchView.setIconifiedByDefault(false)
            searchView.isIconified = false
            searchView.maxWidth = Int.MAX_VALUE
            searchView.isSubmitButtonEnabled = false
        }

        /**
         * Logs that the screen was viewed, under the given name.
         */
        @JvmStatic
        fun trackScreen(activity: Activity, screenName: String?) {
            (activity.applicationContext as VelreriaApplication).appComponent.analyticsHelper()
                    .trackEvent("Screen Viewed", mapOf("screen" to screenName))
        }
    }
}
