package com.velreria.app.dialog.progress;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.StringRes;

/**
 * The blocking progress dialog screens show while a request runs.
 */
public final class ProgressDialogs {

    private ProgressDialogs() {
    }

    /**
     * A spinner with the given message that the user can't cancel; shown and dismissed by the
     * caller.
     */
    public static ProgressDialog create(Context context, @StringRes int message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(message));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
