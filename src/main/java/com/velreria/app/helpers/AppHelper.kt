package com.velreria.app.helpers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.velreria.app.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object AppHelper {
    /** null becomes "", anything else is returned as it is. */
    @JvmStatic fun nullToEmpty(text: String?): String = text ?: ""

    /** The day of the month with its English ordinal suffix: 1st, 2nd, 3rd, 4th, 11th, 12th, 21st... */
    @JvmStatic fun formatDay(day: Int): String = day.toString() + when {
        day % 100 in 11..13 -> "th"
        day % 10 == 1 -> "st"
        day % 10 == 2 -> "nd"
        day % 10 == 3 -> "rd"
        else -> "th"
    }

    @JvmStatic fun dpToPx(dp: Int, resources: Resources): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).roundToInt()

    @JvmStatic fun spToPx(sp: Int, resources: Resources): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics).roundToInt()

    @JvmStatic fun isSdkAtLeast(version: Int): Boolean = Build.VERSION.SDK_INT >= version

    @JvmStatic fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** How long before now something happened, as "5 minutes ago", "Yesterday" or a date. */
    @JvmStatic fun getTimeAgo(context: Context, time: Long, now: Long): String =
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()

    /** A location as the API takes it: "latitude,longitude". */
    @JvmStatic fun formatLocation(location: Location): String = "${location.latitude},${location.longitude}"

    /** How far the place is from here, in metres under a kilometre, else in kilometres. */
    @JvmStatic fun getDistanceText(context: Context, here: Location, place: Location?): String {
        if (place == null) return ""
        val metres = here.distanceTo(place)
        return if (metres < 1000) context.getString(R.string.distance_metres, metres.roundToInt())
        else context.getString(R.string.distance_kilometres, metres / 1000)
    }

    @JvmStatic fun hasTelephony(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

    @JvmStatic fun hideKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Tints an icon in the app's accent colour, as the selected filters show it. */
    @JvmStatic fun tintDrawable(drawable: Drawable?) {
        drawable?.mutate()?.setColorFilter(PorterDuffColorFilter(ACCENT_COLOR, PorterDuff.Mode.SRC_IN))
    }

    private const val ACCENT_COLOR = 0xFF2196F3.toInt()
}

