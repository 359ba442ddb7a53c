/*
 * Backs the post form with observable post, title and description fields that the screen binds to.
 * Setting a new post copies its food's name and text into the form once; pickers change the held
 * food in place and notify, which leaves typed text alone. submit trims and validates, then either
 * hands an edited post to callbacks.save or uploads a new one through the activity's repository.
 * The upload updates the post's status and broadcasts the outcome.
 */
package com.velreria.app.feature.writereview

import android.content.Intent
import android.os.Parcelable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.exifinterface.media.ExifInterface
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velreria.app.R
import com.velreria.app.feature.LevelUpEvent
import com.velreria.app.feature.writereview.EditFoodActivity.LatLng
import com.velreria.app.models.Box
import com.velreria.app.models.FoodPost
import com.velreria.app.models.Venue
import com.velreria.app.receivers.FoodReceiver
import timber.log.Timber

/**
 * The post form: its title and text, the place and box chosen, and sending it. An edited post
 * goes back through the screen's save; a new one is posted here and handed to onSaved.
 */
class FoodEditViewModel(
        private val activity: EditFoodActivity,
        private val intent: Intent,
        private val action: String?,
        private val callbacks: FoodPostCallbacks
) {

    val post = ObservableField<FoodPost>()
    val title = ObservableField<String>()
    val description = ObservableField<String>()

    init {
        // The form takes the title and text of a post it is given; a place or box picked later
        // leaves what was typed.
        post.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            // The last post seen; a notifyChange on that same object finds it here and copies
            // nothing.
            private var given: FoodPost? = null
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Example: post A is set, so A's name and description fill the form;
                // updateLocation then changes A's venue and notifies, and since A is already
                // recorded, nothing is copied. A post without food is recorded too, then returns.
                val food = post.get()?.takeIf { it !== given }?.also { given = it }?.food ?: return
                // Writes only on a real difference, compared with equals, so fields already
                // holding the same text are left alone.
                if (title.get() != food.name) title.set(food.name)
                if (description.get() != food.description) description.set(food.description)
            }
        })
    }

    /**
     * An empty name comes back as null, the same as no name.
     */
    val venueName: String?
        get() = post.get()?.food?.venue?.name()?.takeIf { it.isNotEmpty() }

    val boxName: String?
        get() = post.get()?.food?.box?.name?.takeIf { it.isNotEmpty() }

    /**
     * The place picked for the post: a "venue" from the place picker, or the venue the post was
     * started from.
     */
    fun updateLocation(data: Intent) {
        // Either extra key is accepted; a location that is not a Venue, or neither extra, leaves
        // the post unchanged.
        val venue = data.getParcelableExtra<Venue>("venue") ?: data.getParcelableExtra<Parcelable>("location") as? Venue ?: return
        post.get()?.food?.venue = venue
        // The food was changed in place, so the field still holds the same reference; notifyChange
        // is what tells bound views and the init callback.
        post.notifyChange()
    }

    fun updateBox(data: Intent) {
        // No box extra leaves the post unchanged.
        val box = data.getParcelableExtra<Box>("box") ?: return
        post.get()?.food?.box = box
        post.notifyChange()
    }

    fun viewPhoto() = post.get()?.let { callbacks.viewPhoto(it) }

    fun selectBox() = post.get()?.let { callbacks.selectBox(it) }

    fun selectLocation() = post.get()?.let { callbacks.selectLocation(it, photoLatLng(it)) }

    /**
     * Reads the photo's EXIF position; no image path, a file without coordinates, or any read
     * error gives null, which selectLocation passes on.
     */
    private fun photoLatLng(post: FoodPost): LatLng? = try {
        post.imagePath?.let { ExifInterface(it).latLong }?.let { LatLng(it[0], it[1]) }
    } catch (e: Exception) {
        null
    }

    fun submit() {
        val post = post.get() ?: return
        val food = post.food ?: return
        // Trimmed text goes into the food before validation, so a title of only spaces counts as
        // empty.
        food.name = title.get()?.trim()
        food.description = description.get()?.trim()
        val errors = ArrayList<String>()
        if (food.name.isNullOrEmpty()) errors.add(activity.getString(R.string.error_post_empty_title))
        val venue = food.venue
        // A venue counts as chosen if it has a nonzero id or a name; id 0 with no name is
        // rejected.
        if (venue == null || (venue.id == 0L && venue.name.isNullOrEmpty())) errors.add(activity.getString(R.string.error_post_no_venue))
        // All errors are shown together, and nothing is sent while any remain.
        if (errors.isNotEmpty()) {
            callbacks.showErrors(errors)
            return
        }
        // Any action other than NEW_POST, null included, is treated as an edit.
        if (action != NEW_POST) {
            callbacks.save(post)
            return
        }
        // The upload key is the image path's file name: /a/b/photo.jpg gives photo.jpg.
        post.s3Key = post.imagePath?.substringAfterLast('/') ?: ""
        post.status = FoodPost.UPLOADING
        // The request runs on the io scheduler and its result is handled on the ui scheduler.
        activity.foodRepository.create(post)
                .subscribeOn(activity.schedulerProvider.io())
                .observeOn(activity.schedulerProvider.ui())
                .subscribe({ created ->
                    post.food = created.food
                    post.status = FoodPost.SUCCESSFUL
                    broadcast(Intent(FoodReceiver.ACTION_ADDED).putExtra("food", created.food))
                    // Level-up is raised only when the server flag is exactly true; a missing user
                    // level is sent as 0.
                    if (created.userFlags.showLevelUp == true) activity.eventSubject.onNext(LevelUpEvent(created.food.user?.level ?: 0))
                    callbacks.onSaved(post, created.food.venue)
                }, { error ->
                    Timber.e(error)
                    post.status = FoodPost.FAILED
                    // Failure is broadcast as well, so FoodReceiver listeners hear both outcomes.
                    broadcast(Intent(FoodReceiver.ACTION_FAILED))
                    callbacks.showErrors(listOf(activity.getString(R.string.error_post_failed)))
                })
    }

    private fun broadcast(intent: Intent) = LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)

    companion object {
        const val NEW_POST = "com.velreria.app.NEW_POST"
    }
}
