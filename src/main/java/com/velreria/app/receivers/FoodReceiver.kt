package com.velreria.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.velreria.app.models.Food

/**
 * Hears, over the local broadcasts, that a new post of the user's was accepted ([ACTION_ADDED],
 * with the "food") or could not be sent ([ACTION_FAILED]).
 */
abstract class FoodReceiver : BroadcastReceiver() {

    abstract fun onFoodAdded(food: Food)

    abstract fun onFoodFailed()

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_ADDED -> intent.getParcelableExtra<Food>("food")?.let { onFoodAdded(it) }
            ACTION_FAILED -> onFoodFailed()
        }
    }

    companion object {
        const val ACTION_ADDED = "com.velreria.app.FOOD_ADDED"
        const val ACTION_FAILED = "com.velreria.app.FOOD_FAILED"

        @JvmStatic
        fun intentFilter() = IntentFilter().apply {
            addAction(ACTION_ADDED)
            addAction(ACTION_FAILED)
        }
    }
}
