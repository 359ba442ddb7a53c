/*
 * Binds one picker photo to a thumbnail. It loads the image, reports a tap with the grid position
 * to the navigator, and watches the shared selection subject. The overlay shows only while the
 * latest selected photo equals this one. Each bind starts a subscription that the next bind or the
 * unbind ends. equals and hashCode include photo and position, so a change in either counts as a
 * changed model.
 */
package com.velreria.app.feature.imagepicker

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.DataBindingEpoxyModel
import com.velreria.app.R
import com.velreria.app.databinding.ViewImageThumbnailBinding
import com.velreria.app.feature.imagepicker.ImagePickerActivity.Photo
import com.velreria.app.helpers.image.ImageLoader
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * One photo of the picker's grid: a tap selects it, and it is marked while it is the photo the
 * subject last selected.
 */
class ImageThumbnailModel(
        val context: Context,
        val navigator: ImagePickerNavigator,
        val subject: BehaviorSubject<Photo>,
        val photo: Photo,
        val position: Int
) : DataBindingEpoxyModel() {

    /**
     * The subscription is kept so the next bind or the unbind can dispose it. Without this, a view
     * rebound without an unbind would have two subscriptions toggling its overlay.
     */
    private var selection: Disposable? = null

    init {
        // Keyed on the photo's id, so the same photo keeps its model id across rebuilds.
        id(photo.id)
    }

    override fun getDefaultLayout(): Int = R.layout.view_image_thumbnail

    override fun setDataBindingVariables(binding: ViewDataBinding) {
        binding as ViewImageThumbnailBinding
        ImageLoader.loadImage(binding.image, photo.dataUri)
        binding.root.setOnClickListener { navigator.onPhotoSelected(photo, position) }
        // Ends the previous bind's subscription before a new one targets this binding.
        selection?.dispose()
        // A BehaviorSubject replays its latest value on subscribe, so the overlay is right at
        // once. Before any selection nothing is emitted, and the overlay keeps whatever visibility
        // the view had.
        selection = subject.subscribe { selected ->
            binding.selectedOverlay.visibility = if (selected == photo) View.VISIBLE else View.GONE
        }
    }

    override fun unbind(holder: DataBindingHolder) {
        // Stops updates, so a recycled view taken over by another model is no longer toggled by
        // this one.
        selection?.dispose()
        super.unbind(holder)
    }

    /**
     * Including the position means a photo that moves in the grid is treated as changed, so its
     * tap reports the new position after rebinding.
     */
    override fun equals(other: Any?): Boolean =
            other is ImageThumbnailModel && super.equals(other) && photo == other.photo && position == other.position

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + photo.hashCode()) + position
}
