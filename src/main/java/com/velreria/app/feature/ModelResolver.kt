package com.velreria.app.feature

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * Resolves the resources a list's rows show in their states (e.g. a picked row's colour) against
 * the screen's context.
 */
class ModelResolver @Inject constructor(private val context: Context) {

    fun color(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
