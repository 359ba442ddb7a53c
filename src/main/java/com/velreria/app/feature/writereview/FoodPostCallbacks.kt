package com.velreria.app.feature.writereview

import com.velreria.app.feature.writereview.EditFoodActivity.LatLng
import com.velreria.app.models.FoodPost
import com.velreria.app.models.Venue

/**
 * What the post form's view model asks of its screen.
 */
interface FoodPostCallbacks {

    /** Sends the edits of an existing post. */
    fun save(post: FoodPost)

    /** A new post was accepted by the server. */
    fun onSaved(post: FoodPost, venue: Venue?)

    fun viewPhoto(post: FoodPost)

    /** Picks the post's place, near [latLng] when the photo tells where it was taken. */
    fun selectLocation(post: FoodPost, latLng: LatLng?)

    fun selectBox(post: FoodPost)

    fun showErrors(errors: List<String>)
}
