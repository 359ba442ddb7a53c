/*
 * Writes a 60 by 40 JPEG into the app's cache and opens the photo viewer with name and path
 * extras. It polls until the view holds a drawable, then checks the action bar title and the
 * image. Native graphics mode makes Bitmap compress and decode run through real graphics code
 * under Robolectric.
 */
package com.velreria.app.activities

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import org.junit.Assert.assertEquals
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
 * The post form's photo opens full screen: the picture at the given path fills the view, under
 * the post's name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoViewActivityTest {

    @Test
    fun showsThePictureAtThePath() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "post.jpg")
        // use closes the stream after compressing, so the file is complete before the activity
        // reads it.
        photo.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(app, PhotoViewActivity::class.java).putExtra("name", "Laksa").putExtra("path", photo.path)
        val activity = Robolectric.buildActivity(PhotoViewActivity::class.java, intent).setup().get()

        // Polls up to 200 times. Each pass advances the main looper 50 ms and sleeps 20 ms,
        // because the picture need not be in place right after setup. return@repeat only ends one
        // pass, so once the drawable is set, the remaining passes just check it.
        repeat(200) {
            if (activity.photoView.drawable != null) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        assertEquals("Laksa", activity.supportActionBar!!.title)
        assertEquals(true, activity.photoView.drawable != null)
    }
}
