package com.velreria.app.feature.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.google.firebase.provider.FirebaseInitProvider
import com.velreria.app.activities.FoodActivity
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.shownTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A post's link opens the post; a guide's link opens the guide, which records the link to Crashlytics first
 * (through the FirebaseApp that the manifest's provider sets up, as on a device); a link the app doesn't open goes to a browser (here none: the
 * toast shows it), never back into the app.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    private fun open(link: String) =
            Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    @Test
    fun aPostLinkOpensThePost() {
        val started = shadowOf(open("https://app.example/f/f501-kouign-amann")).nextStartedActivity

        val post = Robolectric.buildActivity(FoodActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Kouign-amann"), post.window.decorView.shownTexts(R.id.textFoodName))
    }

    @Test
    fun aLinkTheAppDoesNotOpenGoesToTheBrowserNotBackIntoTheApp() {
        val dispatcher = open("https://app.example/nothing-here")

        assertNull(shadowOf(dispatcher).nextStartedActivity)
        assertEquals("https://app.example/nothing-here", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGuideLinkOpensTheGuide() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${session.app.packageName}.firebaseinitprovider")
        val started = shadowOf(open("https://app.example/b/41")).nextStartedActivity

        val guide = Robolectric.buildActivity(BoxActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Guide: A morning in Tiong Bahru"), guide.window.decorView.shownTexts(R.id.title))
        assertEquals("Gelato Lab", guide.window.decorView.shownTexts(R.id.textVenueName).first())
    }
}
