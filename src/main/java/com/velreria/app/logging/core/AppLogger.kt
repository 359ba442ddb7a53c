package com.velreria.app.logging.core

import timber.log.Timber

/**
 * The app's logger. Errors and messages go to Timber, so whichever trees the app plants receive them.
 */
object AppLogger {
    @JvmStatic fun logError(e: Throwable) = Timber.e(e)

    @JvmStatic fun logException(e: Throwable) = Timber.e(e)

    @JvmStatic fun logError(message: String) = Timber.e(message)

    @JvmStatic fun log(message: String) = Timber.d(message)
}
