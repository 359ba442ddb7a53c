/*
 * Runs the two background services in Robolectric against a live `ServerSession`, signing in
 * before each run, and then checks what the server kept through the same session's API clients.
 * The avatar test needs three things set up first. It registers `ImageProvider` so the service can
 * read the picked image, and it listens on the app's `LocalBroadcastManager` for the update
 * action. Last, it downloads the owner's new thumbnail to compare bytes with `IMAGE`.
 */
package com.velreria.app.services

import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velreria.app.ServerSession
import com.velreria.app.data.food.Remote.FoodAPI
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

/**
 * The reburp service files a post in one of the user's boxes; the upload service sends the
 * picked image as the new avatar and tells the profile screen.
 */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own session, and `stop`
     * closes it afterwards.
     */
    private val session = ServerSession()

    @After fun stop() = session.stop()

    @Test
    fun reburpFilesThePostInTheBox() {
        session.signIn("ava@example.com", "ava12345")

        // `create` must come before `startCommand`, so the service is set up before it handles the
        // arguments for food 504 and box 11.
        Robolectric.buildService(ReburpService::class.java, Intent().putExtras(ReburpService.createArguments(504, 11)))
            .create().startCommand(0, 1)

        // The reburps are read back from the server for food 504, not from the service, so the
        // test checks that the change really reached it.
        val reburpers = session.api(FoodAPI::class.java).getFoodReburps(504, 0, 10).blockingGet()
        // Exactly one reburper is expected, with id 1; a duplicate filing or a missing one fails
        // here.
        assertEquals(listOf(1L), reburpers.map { it.id })
    }

    @Test
    fun avatarUploadReachesTheServer() {
        session.signIn("ava@example.com", "ava12345")
        // Binds the provider to the authority "images.test", so the content URI passed below
        // resolves to it.
        Robolectric.setupContentProvider(ImageProvider::class.java, "images.test")
        val updates = mutableListOf<String>()
        // Registered before the service runs, so the broadcast is recorded rather than missed; the
        // receiver keeps only action names.
        LocalBroadcastManager.getInstance(session.app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates += intent.action!! }
        }, IntentFilter("com.velreria.app.UPDATE_AVATAR"))

        val intent = Intent(UploadImageService.UPLOAD_AVATAR).putExtra("image_path", "content://images.test/avatar.jpg")
        // `handleIntent` runs the service's work on the test thread, so the upload is over when
        // the assertions start.
        Robolectric.buildIntentService(UploadImageService::class.java, intent).create().handleIntent()

        // Exactly one update broadcast is expected.
        assertEquals(listOf("com.velreria.app.UPDATE_AVATAR"), updates)
        // Both `!!` fail the test if the app holds no owner or no thumbnail URL after the upload.
        val avatarUrl = session.app.appComponent.global().owner!!.avatarThumbnailUrl!!
        // Fetching the URL and comparing bytes shows that the server kept the provider's bytes
        // unchanged.
        assertArrayEquals(IMAGE, URL(avatarUrl).readBytes())
    }

    /** The picked image, as a gallery's provider hands it out. */
    class ImageProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers any query with one row holding only the size, 7 for the 7 bytes of `IMAGE`.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(IMAGE.size.toLong())) }
        /**
         * Each open writes `IMAGE` into a new temp file and opens it read-only, whatever mode is
         * asked for.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("avatar", ".jpg").apply { writeBytes(IMAGE) }, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Writes are not supported: insert gives no URI, and `delete` and `update` report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        val IMAGE = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 0xFF.toByte(), 0xD9.toByte())
    }
}
