package com.velreria.app.feature.cleanup

import android.content.Context
import io.reactivex.Completable

/**
 * Removes what the signed-out user left on the device: cached files and the pictures taken or
 * cropped for posts.
 */
class DataCleaner(private val context: Context) {

    fun cleanData(): Completable = Completable.fromAction {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.filesDir.listFiles { file -> file.name.startsWith("IMG_") }?.forEach { it.delete() }
    }
}
