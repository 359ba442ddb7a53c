package com.velreria.app.feature.sync.progress

/**
 * How far the launch's sync of the signed-in owner has come: [done] of [total] steps.
 */
object SyncProgressTracker {

    @Volatile
    var done: Long = 0L
        private set

    @Volatile
    var total: Long = 0L
        private set

    fun setProgress(done: Long, total: Long) {
        this.done = done
        this.total = total
    }
}
