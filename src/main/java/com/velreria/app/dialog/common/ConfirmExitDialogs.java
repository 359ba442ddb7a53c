package com.velreria.app.dialog.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velreria.app.R;

/**
 * The confirmations asked before unsaved edits are dropped or something is deleted; the given
 * listener runs on the confirming button, the other button only closes the dialog.
 */
public final class ConfirmExitDialogs {

    private ConfirmExitDialogs() {
    }

    public static AlertDialog createExitConfirmation(Context context, DialogInterface.OnClickListener onConfirm) {
        return confirm(context, R.string.dialog_confirmation, R.string.discard, onConfirm);
    }

    public static AlertDialog confirmDiscard(Context context, DialogInterface.OnClickListener onConfirm) {
        return confirm(context, R.string.dialog_confirmation, R.string.discard, onConfirm);
    }

    public static AlertDialog confirmDelete(Context context, DialogInterface.OnClickListener onConfirm) {
        return confirm(context, R.string.confirm_delete, R.string.delete, onConfirm);
    }

    private static AlertDialog confirm(Context context, int title, int confirmText, DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(confirmText, onConfirm)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
