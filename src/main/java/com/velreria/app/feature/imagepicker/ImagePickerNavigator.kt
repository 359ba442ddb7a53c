package com.velreria.app.feature.imagepicker

import com.velreria.app.feature.imagepicker.ImagePickerActivity.Photo

/**
 * What the picker does with a photo of the grid: a tapped photo is selected; the first photo of
 * a freshly built grid is shown in the preview the same way.
 */
interface ImagePickerNavigator {

    fun onPhotoSelected(photo: Photo, pos: Int)

    fun showPreview(photo: Photo, pos: Int) = onPhotoSelected(photo, pos)
}
