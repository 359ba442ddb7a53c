package com.velreria.app.helpers.navigation

import android.content.Context
import android.content.Intent
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.feature.venue.timeline.VenueDishFoodActivity
import com.velreria.app.models.PopularDish
import com.velreria.app.models.Venue

/**
 * Intents of the venue and dish screens.
 */
object IntentHelper {

    /**
     * A venue's page; [source] names the list it was opened from, for analytics.
     */
    fun venueIntent(ctx: Context?, venue: Venue, source: String?): Intent =
            Intent(ctx, VenueActivity::class.java).putExtra("venue", venue).putExtra("source", source)

    fun dishIntent(ctx: Context?, dish: PopularDish): Intent =
            Intent(ctx, VenueDishFoodActivity::class.java).putExtra("popular_dish", dish)
}
