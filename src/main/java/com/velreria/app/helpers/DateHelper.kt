package com.velreria.app.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the profile form shows and sends them.
 */
object DateHelper {

    /**
     * The date [text] gives in [pattern]; today when there is none or it doesn't read.
     */
    @JvmStatic
    fun parse(text: String?, pattern: String): Date = read(text, pattern) ?: Date()

    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)

    /**
     * [text] rewritten from [from] to [to]; null when it is empty or doesn't read in [from].
     */
    @JvmStatic
    fun convertFormat(text: String?, from: String, to: String): String? = read(text, from)?.let { format(it, to) }

    private fun read(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
