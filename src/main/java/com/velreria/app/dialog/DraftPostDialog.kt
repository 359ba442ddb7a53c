package com.velreria.app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.velreria.app.R

/**
 * Asked before a new post when a draft is stored: continue it (positive) or discard it and
 * start afresh (negative).
 */
object DraftPostDialog {

    @JvmStatic
    fun create(context: Context, listener: DialogInterface.OnClickListener): AlertDialog =
            AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_continue_draft)
                    .setMessage(R.string.dialog_continue_draft_description)
                    .setPositiveButton(R.string.cont, listener)
                    .setNegativeButton(R.string.discard, listener)
                    .create()
}
