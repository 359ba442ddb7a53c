package com.velreria.app.feature.venue.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.feature.deeplink.DeepLinkActivity
import com.velreria.app.feature.venue.FeedbackWebviewActivity
import com.velreria.app.activities.VenueHistoryActivity
import com.velreria.app.shownTexts
import com.velreria.app.shownViews
import com.velreria.app.feature.openVenue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A venue tapped in a list (a search result row opens it by id), or a venue link (by its url key),
 * opens its page, which loads the venue from the server and shows it; a venue awaiting the user's
 * feedback asks for it, and the row opens the feedback form; its table diary lists its posts and
 * their likes, newest first. A page left before its venue comes is left as it was.
 */
@RunWith(RobolectricTestRunner::class)
class VenueActivityTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    /** The venue's page, as a list's tap on it opens it. */
    private fun pageFromList(venueId: String): VenueActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        openVenue(list, venueId, "search result")
        val page = Robolectric.buildActivity(VenueActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun aVenueTappedInAListOpensItsPage() {
        val page = pageFromList("101")

        assertEquals("Tiong Bahru Bakery", page.findViewById<TextView>(R.id.textName).text.toString())
    }

    @Test
    fun aPageLeftBeforeItsVenueComesIsLeftAsItWas() {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        openVenue(list, "101", "search result")
        val page = Robolectric.buildActivity(VenueActivity::class.java, shadowOf(list).nextStartedActivity).create().start().resume()
        page.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("", page.get().findViewById<TextView>(R.id.textName).text.toString())
    }

    @Test
    fun aVenueAwaitingFeedbackAsksForIt() {
        val page = pageFromList("105")

        page.window.decorView.shownViews().single { it.id == R.id.buttonFeedback }.performClick()
        assertEquals(FeedbackWebviewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTableDiaryShowsTheVenuesPostsAndTheirLikes() {
        val page = pageFromList("107")
        page.openVenueHistory()
        val diary = Robolectric.buildActivity(VenueHistoryActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = diary.window.decorView
        assertEquals(listOf("Tonkotsu ramen", "Tonkotsu ramen"), rows.shownTexts(R.id.text_name))
        assertEquals(listOf("Liked on", "Posted on"), rows.shownTexts(R.id.text_diary).map { it.substringBeforeLast(' ') })
    }

    @Test
    fun aVenueLinkOpensItsPageByUrlKey() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/v/tiong-bahru-bakery"))
        val dispatcher = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()

        val page = Robolectric.buildActivity(VenueActivity::class.java, shadowOf(dispatcher).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Tiong Bahru Bakery", page.findViewById<TextView>(R.id.textName).text.toString())
    }
}
