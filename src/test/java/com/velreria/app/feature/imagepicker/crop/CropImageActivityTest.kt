/*
 * Builds a blank 400 by 300 JPEG in the app cache and starts the crop activity with that file as
 * the intent data and a second cache file under the "output" extra. Once the image view has a
 * drawable, the test presses Done, waits for the activity to finish, and checks the result intent
 * and the written file. Image loading and writing run asynchronously, so each wait goes through
 * settle.
 */
package com.velreria.app.feature.imagepicker.crop

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import com.velreria.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * A picture is cropped: the crop screen loads it, and Done writes the crop as a JPEG to the
 * output it was given and returns that output.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageActivityTest {

    @Test
    fun writesTheCropToTheOutputAndReturnsIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val source = File(app.cacheDir, "photo.jpg")
        // Quality 90 only needs to produce a real, decodable JPEG; the pixels are blank and never
        // checked.
        source.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val output = Uri.fromFile(File(app.cacheDir, "crop.jpg"))
        val intent = Intent().setData(Uri.fromFile(source)).putExtra("output", output)
        val activity = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup().get()
        // Pressing Done before the picture has loaded would have nothing to crop.
        settle { activity.mCropImage.findViewById<android.widget.ImageView>(com.velreria.app.ViewIds.image).drawable != null }

        shadowOf(activity).clickMenuItem(R.id.done)
        settle { activity.isFinishing }

        assertEquals(output, shadowOf(activity).resultIntent.data)
        // decodeFile returns null for a missing or undecodable file, so a non-null result means a
        // valid image was written.
        assertNotNull(BitmapFactory.decodeFile(output.path))
    }

    private fun settle(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            // Each round advances the main looper's clock by 50 ms and runs the tasks due, while
            // the 20 ms sleep gives background threads real time; 200 rounds come to about 10 s of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
