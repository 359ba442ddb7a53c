/*
 * Each test signs in through a ServerSession and plays the screens one after another by hand. An
 * intent a screen starts is read from its shadow and used to build the next screen, and results
 * are fed back with receiveResult. Native graphics mode lets Bitmap really encode, so photo writes
 * JPEG bytes that the crop and the post form can decode. Posts are checked on the server through
 * BoxApi, or on a screen kept open while the edit is saved.
 */
package com.velreria.app.feature.imagepicker

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.feature.imagepicker.crop.CropImageActivity
import com.velreria.app.feature.maintab.MainTabActivity
import com.velreria.app.feature.selectfoodlocation.SelectFoodLocationActivity
import com.velreria.app.feature.venue.timeline.UserTimelineActivity
import com.velreria.app.feature.writereview.EditFoodActivity
import com.velreria.app.models.User
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import com.velreria.app.shownTexts
import java.io.File
import java.io.OutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A post from the camera: the photo the camera app hands back opens the crop, whose save (storage
 * allowed when asked) is the picked image; the post form with a title and a place goes to the server,
 * and the main tab shows the level-up it brings; an edited post shows in the open list of posts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostFromCameraTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }
    private val app = session.app

    @After
    fun tearDown() = session.stop()

    @Test
    fun theCamerasPhotoIsCroppedAndPicked() {
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java).setup()
        // Selecting the camera tab starts the camera app for a result. That intent's EXTRA_OUTPUT
        // uri is where the photo has to be written.
        picker.get().cameraTab.select()
        val camera = shadowOf(picker.get()).nextStartedActivityForResult.intent
        // Writes the photo to that uri before the result arrives, as the camera app would.
        app.contentResolver.openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { photo(it) }
        // the camera app in front, then the picker again with the result, as on a device
        picker.pause().stop().restart()
        shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK, null)
        picker.resume()
        val cropping = shadowOf(picker.get()).nextStartedActivity
        assertEquals(CropImageActivity::class.java.name, cropping?.component?.className)
        // the camera tab is free again, so a tap on it takes another photo
        assertTrue(picker.get().galleryTab.isSelected)

        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropping).setup()
        // Idling runs the crop's posted work before Done is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(crop.get()).clickMenuItem(R.id.done)
        // Done first asks for a permission through an activity started for result. That intent's
        // names extra lists the permissions wanted.
        val asked = shadowOf(crop.get()).nextStartedActivityForResult.intent
        val names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // the permission dialog over the crop: Allow
        crop.pause()
        shadowOf(app).grantPermissions(*names)
        // The result carries the names and a grant for each one, in the same order, matching what
        // the permission dialog returns.
        shadowOf(crop.get()).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
        crop.resume()
        shadowOf(Looper.getMainLooper()).idle()

        // The picker finishes with the crop's output uri as its result extra, so the cropped file
        // is the picked image.
        assertTrue(picker.get().isFinishing)
        assertEquals(cropping.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT), shadowOf(picker.get()).resultIntent.getParcelableExtra<Uri>("result"))
    }

    @Test
    fun aNewPostKeepsItsTitleWhenItsPlaceIsPickedAndReachesTheServer() {
        // the form reads the picture from the app's files (FileProvider keeps the first test's files dir)
        File(app.filesDir, "IMG_1.jpg").outputStream().use { photo(it) }
        // The content uri names the file through the app's FileProvider authority and its files
        // path.
        val image = Uri.parse("content://${app.packageName}.fileprovider/files/IMG_1.jpg")
        val intent = Intent(app, EditFoodActivity::class.java).setAction("com.velreria.app.NEW_POST").putExtra("image_uri", image)
        val post = Robolectric.buildActivity(EditFoodActivity::class.java, intent).setup().get()
        post.findViewById<TextView>(R.id.inputTitle).text = "Kaya toast"
        // Tapping the place field starts the place picker; the chosen row's result is handed back
        // below.
        post.findViewById<View>(R.id.textLocation).performClick()
        val pick = shadowOf(post).nextStartedActivity
        val places = Robolectric.buildActivity(SelectFoodLocationActivity::class.java, pick).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = places.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.textName)?.text?.toString() == "Tiong Bahru Bakery" }.performClick()
        // The place picker's own result code and intent are passed on as they are, as the platform
        // would pass them.
        shadowOf(post).receiveResult(pick, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        // A short idle lets the form take in the chosen place before Done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        shadowOf(post).clickMenuItem(R.id.done)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(post.isFinishing)
        // Reads the first page of the user's posts straight from the server API and finds the new
        // post by its title.
        val posted = session.api(BoxApi::class.java).getUserFoods(1, 0, 10).blockingGet().first { it.name == "Kaya toast" }
        assertEquals("Tiong Bahru Bakery", posted.venue?.name)
    }

    @Test
    fun aPostThatRaisesTheLevelShowsTheLevelUpOnTheMainTab() {
        // Signing in again switches the session to another user before the main tab is built.
        session.signIn("chloe@example.com", "chloe123")
        val mainTab = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        File(app.filesDir, "IMG_2.jpg").outputStream().use { photo(it) }
        // The venue is passed in the intent, so the form needs no place picker.
        val intent = Intent(app, EditFoodActivity::class.java).setAction("com.velreria.app.NEW_POST")
                .putExtra("image_uri", Uri.parse("content://${app.packageName}.fileprovider/files/IMG_2.jpg"))
                .putExtra("venue", Venue(101L, "Tiong Bahru Bakery", VenueLocation(), false, ""))
        // the form in front of the main tab, then the main tab again, as on a device
        mainTab.pause().stop()
        val post = Robolectric.buildActivity(EditFoodActivity::class.java, intent).setup().get()
        post.findViewById<TextView>(R.id.inputTitle).text = "Kaya toast"
        shadowOf(post).clickMenuItem(R.id.done)
        shadowOf(Looper.getMainLooper()).idle()
        // The main tab returns to the front only after the post is sent; the dialog is looked for
        // after that.
        mainTab.restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // her fifth post: level 2
        assertNotNull(mainTab.get().supportFragmentManager.findFragmentByTag("DIALOG_LEVEL_UP"))
    }

    @Test
    fun anEditedPostShowsInTheOpenList() {
        // The timeline is built first and left open, so the check reads the list that was already
        // on screen when the edit was saved.
        val list = Robolectric.buildActivity(UserTimelineActivity::class.java, Intent(app, UserTimelineActivity::class.java).putExtra("user", User(1))).setup().get()
        val food = session.api(BoxApi::class.java).getUserFoods(1, 0, 10).blockingGet().first { it.name == "Truffle tagliatelle" }
        val intent = Intent(app, EditFoodActivity::class.java).setAction("com.velreria.app.EDIT_POST").putExtra("food", food)
        val edit = Robolectric.buildActivity(EditFoodActivity::class.java, intent).setup().get()
        edit.findViewById<TextView>(R.id.inputTitle).text = "Truffle pappardelle"
        shadowOf(edit).clickMenuItem(R.id.done)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The edited title must come first among the shown food names, without the list being
        // reopened.
        assertEquals("Truffle pappardelle", list.window.decorView.shownTexts(R.id.textFoodName).first())
    }

    /** A camera's plain photo. */
    private fun photo(out: OutputStream) = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
}
