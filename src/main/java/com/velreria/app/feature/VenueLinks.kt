package com.velreria.app.feature

import android.app.Activity
import android.content.Intent
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.models.Venue

/**
 * Opens the page of the venue with this id (a JSON:API id is a string); the page loads the rest
 * of the venue.
 */
fun openVenue(activity: Activity, venueId: String?, source: String) {
    val id = venueId?.toLongOrNull() ?: return
    activity.startActivity(Intent(activity, VenueActivity::class.java)
            .putExtra("venue", Venue().apply { this.id = id })
            .putExtra("source", source))
}
