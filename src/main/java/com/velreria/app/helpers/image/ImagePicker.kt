package com.velreria.app.helpers.image

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.velreria.app.VelreriaApplication
import com.velreria.app.feature.CroppedImage
import com.velreria.app.feature.imagepicker.ImagePickerActivity
import com.velreria.app.feature.imagepicker.crop.CropImageActivity
import io.reactivex.Maybe
import rx_activity_result2.RxActivityResult
import java.io.File
import javax.inject.Inject

/**
 * Gets a picture from the user for a post or a profile, cropped to the size it is shown at. The
 * picker, camera and crop screens are started from the screen in front; each picture is written
 * to a new file of the app, shared through its file provider.
 */
class ImagePicker @Inject constructor(private val application: Application) {

    /**
     * The picker screen: an image from the gallery or the camera, cropped. Empty when the user
     * leaves without one.
     */
    fun pickImage(): Maybe<CroppedImage> = fromForeground { activity ->
        val intent = Intent(activity, ImagePickerActivity::class.java)
                .putExtra("targetWidth", outputWidth)
                .putExtra("targetHeight", outputHeight)
        RxActivityResult.on(activity).startIntent(intent).firstElement()
                .filter { it.resultCode() == Activity.RESULT_OK }
                .map { CroppedImage(it.data().getParcelableExtra("source")!!, it.data().getParcelableExtra("result")!!) }
    }

    /**
     * A photo taken with the camera app, as the file it was written to.
     */
    fun captureImage(): Maybe<Uri> = fromForeground { activity ->
        val output = createOutputUri(activity)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        RxActivityResult.on(activity).startIntent(intent).firstElement()
                .filter { it.resultCode() == Activity.RESULT_OK }
                .map { output }
    }

    /**
     * Opens the crop screen on the image; it publishes the CroppedImage on the event bus when
     * saved. A size of 0 means the post size.
     */
    fun crop(image: Uri, width: Int, height: Int) {
        val activity = (application as VelreriaApplication).foregroundActivity ?: return
        activity.startActivity(Intent(activity, CropImageActivity::class.java)
                .setData(image)
                .putExtra("width", if (width > 0) width else outputWidth)
                .putExtra("height", if (height > 0) height else outputHeight)
                .putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri(activity)))
    }

    /**
     * A new, empty picture file of the app, as a content URI others can write to.
     */
    fun createOutputUri(context: Context): Uri {
        val file = File(context.filesDir, "IMG_${System.currentTimeMillis()}.jpg")
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    private fun <T> fromForeground(start: (Activity) -> Maybe<T>): Maybe<T> = Maybe.defer {
        (application as VelreriaApplication).foregroundActivity?.let(start) ?: Maybe.empty()
    }

    companion object {
        /** The size, in pixels, posts' pictures are cropped to. */
        const val outputWidth = 1080
        const val outputHeight = 1080
    }
}
