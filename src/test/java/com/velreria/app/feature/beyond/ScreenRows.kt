package com.velreria.app.feature.beyond

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows a Beyond screen's list shows, laid out as on a phone, for the tests to read and tap.
 */
object ScreenRows {
    private fun views(activity: Activity, listId: Int): List<TextView> {
        val list = activity.findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView && v.visibility == View.VISIBLE) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(list)
        return found
    }

    fun texts(activity: Activity, listId: Int): String = views(activity, listId).joinToString("\n") { it.text }

    /** Every text under the view, shown or not yet (a snackbar's before it slides in). */
    fun allTexts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allTexts(g.getChildAt(it)) } } ?: emptyList()

    fun tap(activity: Activity, listId: Int, text: String) = views(activity, listId).first { it.text.toString() == text }.performClick()
}
