package com.velreria.app.feature.box

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.feature.deeplink.DeepLinkActivity
import com.velreria.app.shownTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A guide's link opens its page: the page records the link to Crashlytics first, through the FirebaseApp that the manifest's provider sets up. */
@RunWith(RobolectricTestRunner::class)
class BoxLinkTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    @Test
    fun aGuideLinkOpensItsPosts() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${session.app.packageName}.firebaseinitprovider")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/b/41"))
        val dispatcher = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()

        val box = Robolectric.buildActivity(BoxActivity::class.java, shadowOf(dispatcher).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Guide: A morning in Tiong Bahru"), box.window.decorView.shownTexts(R.id.title))
        assertEquals("Gelato Lab", box.window.decorView.shownTexts(R.id.textVenueName).first())
    }
}
