/*
 * Checks that a venue's feedback web view loads the server's feedback page for that venue and that
 * its close link ends the screen with RESULT_OK. The venue comes from the server's venue API and
 * rides in the start intent as the "venue" extra. After the looper idles, the web view's last
 * loaded URL is compared with the server's base URL plus the venue's path. Calling the client's
 * shouldOverrideUrlLoading with the close URL plays the part of a tap on that link.
 */
package com.velreria.app.feature.venue

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.data.retrofit.VenueApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A venue's feedback web view loads the page the server names for that venue, and its "close"
 * link ends the screen with OK, so the venue page reloads.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackWebviewActivityTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    @Test
    fun loadsTheFeedbackPageFromTheServerAndClosesOnItsCloseLink() {
        val venue = session.api(VenueApi::class.java).venue(101).blockingGet()
        val intent = Intent(session.app, FeedbackWebviewActivity::class.java).putExtra("venue", venue)
        val activity = Robolectric.buildActivity(FeedbackWebviewActivity::class.java, intent).setup().get()
        // Idling runs what setup queued on the main looper, so the load has happened before the
        // URL is read.
        shadowOf(Looper.getMainLooper()).idle()

        val webView = activity.findViewById<WebView>(R.id.webView)
        // The path is joined straight onto server.url(), so that URL has to end with a slash for
        // the two strings to match.
        assertEquals(session.server.url() + "venues/101/feedback", shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, session.server.url() + "venues/101/feedback/close")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
