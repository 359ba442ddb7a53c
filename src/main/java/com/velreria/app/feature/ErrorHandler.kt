package com.velreria.app.feature

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.velreria.app.R
import com.velreria.app.data.RetrofitException
import com.velreria.app.models.EnvelopError
import timber.log.Timber
import java.io.IOException

/**
 * Tells the user that something a fragment did failed: a lost connection, the server's own
 * message, or a general error.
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
     * A request that never reached the server reads as a network error; the server's own error
     * message is shown as it is.
     */
    fun messageFor(context: Context, error: Throwable): String {
        if (error is RetrofitException) {
            when (error.kind) {
                RetrofitException.Kind.NETWORK, RetrofitException.Kind.NO_CONNECTION ->
                    return context.getString(R.string.error_network)
                RetrofitException.Kind.HTTP -> {
                    val message = try {
                        error.getErrorBodyAs(EnvelopError::class.java)?.error?.message
                    } catch (e: IOException) {
                        null
                    } ?: error.message.takeIf { error.getResponse()?.isSuccessful == true }
                    if (!message.isNullOrEmpty()) return message
                }
                RetrofitException.Kind.UNEXPECTED -> Unit
            }
        }
        return context.getString(R.string.error_default)
    }

    /** The server's own message for a failed request, else the error's own message. */
    fun serverMessage(error: Throwable): String =
            (try {
                (error as? RetrofitException)?.getErrorBodyAs(EnvelopError::class.java)?.error?.message
            } catch (e: IOException) {
                null
            }) ?: error.message ?: ""

    private fun toast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
