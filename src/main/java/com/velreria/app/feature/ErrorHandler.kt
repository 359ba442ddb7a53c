package com.velreria.app.feature

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.velreria.app.R
import timber.log.Timber
import java.io.IOException

/**
 * Tells the user that something a fragment did failed: a lost connection or a general error.
 */
object ErrorHandler {

    @JvmStatic
    fun showError(fragment: Fragment, error: Throwable) {
        Timber.e(error)
        val context = fragment.context ?: return
        toast(context, messageFor(context, error))
    }

    @JvmStatic
    fun showDefaultError(fragment: Fragment) = showErrorMessage(fragment, R.string.error_default)

    @JvmStatic
    fun showErrorMessage(fragment: Fragment, @StringRes message: Int) {
        fragment.context?.let { toast(it, it.getString(message)) }
    }

    /**
     * A request that never reached the server, or lost its connection, reads as a network error.
     */
    fun messageFor(context: Context, error: Throwable): String =
            if (generateSequence(error) { it.cause }.any { it is IOException }) context.getString(R.string.error_network)
            else context.getString(R.string.error_default)

    private fun toast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
