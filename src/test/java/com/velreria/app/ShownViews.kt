package com.velreria.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The views a user sees from this one down (itself first), as the screen shows them. */
fun View.shownViews(): List<View> =
        if (!isShown) emptyList() else listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).shownViews() } } ?: emptyList())

/** The texts of the shown text views with that id. */
fun View.shownTexts(id: Int): List<String> = shownViews().filter { it.id == id }.map { (it as TextView).text.toString() }
