package com.velreria.app.feature.imagepicker

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.velreria.app.feature.imagepicker.ImagePickerActivity.Photo
import io.reactivex.subjects.BehaviorSubject

class ImageThumbnailController(
        val context: Context,
        val navigator: ImagePickerNavigator,
        val subject: BehaviorSubject<Photo>
) : EpoxyController() {
    var filter: String? = null

    val photos = arrayListOf<Photo>()

    override fun buildModels() {
        // i counts only matching photos, so it is the position in the filtered list, not in
        // photos.
        photos.filter { matches(it) }.forEachIndexed { i, photo ->
            if (i == 0) {
                // Each model build previews the first match; no matches means no preview call.
                navigator.showPreview(photo, i)
            }
            ImageThumbnailModel(context, navigator, subject, photo, i).addTo(this)
        }
    }

    // Without a filter or with a bucket filter, photos whose uri contains any bucket filter are left out;
    // the camera filter keeps only photos from the DCIM folder.
    private fun matches(photo: Photo): Boolean {
        // Read once so every branch tests the same value.
        val filter = filter
        val dataUri = photo.dataUri.toString()
        return when {
            // An empty string is treated the same as no filter.
            filter.isNullOrEmpty() -> (ImagePickerActivity.bucketFilters.none { dataUri.contains(it) })
            filter == ImagePickerActivity.cameraLabel -> dataUri.contains(ImagePickerActivity.dcimFolder)
            else -> (photo.bucketName == filter && (ImagePickerActivity.bucketFilters.none { dataUri.contains(it) }))
        }
    }
}
