package com.velreria.app.helpers.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.velreria.app.feature.writereview.EditFoodActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Intents of the post screen.
 */
object PostIntents {

    /**
     * Writes a post about the cropped picture at [saveUri]; [action] is the post screen's action,
     * such as com.velreria.app.NEW_POST. The post is dated when the original at [sourceUri] was
     * taken, when its EXIF data tells.
     */
    fun create(context: Context, sourceUri: Uri, saveUri: Uri, action: String): Intent {
        val intent = Intent(context, EditFoodActivity::class.java)
                .setAction(action)
                .putExtra("image_uri", saveUri)
        dateTaken(context, sourceUri)?.let { intent.putExtra("datetime", it) }
        return intent
    }

    private fun dateTaken(context: Context, image: Uri): Long? = try {
        context.contentResolver.openInputStream(image)?.use { stream ->
            ExifInterface(stream).getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)?.let {
                SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(it)?.time
            }
        }
    } catch (e: Exception) {
        null
    }
}
