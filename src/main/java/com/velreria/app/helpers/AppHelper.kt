package com.velreria.app.helpers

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
}
