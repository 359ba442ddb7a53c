/*
 * Signs in, binds `LikeButton` and `WishButton` to a food and a venue fetched from the server,
 * taps each twice and rereads the server after each tap, so both the change and its reversal are
 * checked. When logged out, the test checks only the started intent, without idling the looper.
 */
package com.velreria.app.views.buttons

import android.app.Activity
import android.os.Looper
import android.view.View
import com.velreria.app.ServerSession
import com.velreria.app.data.food.Remote.FoodAPI
import com.velreria.app.data.retrofit.VenueApi
import com.velreria.app.feature.applaunch.MainActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The like and wish toggles send their change 300 ms after a tap and the server keeps it; a
 * logged-out tap asks for a sign-in instead.
 */
@RunWith(RobolectricTestRunner::class)
class LikeWishButtonsTest {
    private val session = ServerSession()
    private val foods = session.api(FoodAPI::class.java)
    private val venues = session.api(VenueApi::class.java)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After fun stop() = session.stop()

    /**
     * Robolectric's paused main looper does not advance on its own, so `idleFor` moves its clock
     * 300 ms ahead; that runs the send delayed after the click.
     */
    private fun tap(button: View) {
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun likeAndWishReachTheServer() {
        session.signIn("ava@example.com", "ava12345")
        val food = foods.getFood(501).blockingGet()
        val likeButton = LikeButton(activity, null)
        activity.setContentView(likeButton)
        likeButton.setFood(food)
        tap(likeButton)
        // The food is fetched again, so the result comes from the server, not from the model the
        // button changed.
        val liked = foods.getFood(501).blockingGet()
        assertTrue(liked.isLiked)
        // The count rises by exactly one.
        assertEquals(food.likesCount + 1, liked.likesCount)
        // The second tap comes after the first delay has run, so it is a separate unlike rather
        // than a cancel.
        tap(likeButton)
        assertFalse(foods.getFood(501).blockingGet().isLiked)

        val wishButton = WishButton(activity, null)
        activity.setContentView(wishButton)
        wishButton.setVenue(venues.venue(101).blockingGet())
        tap(wishButton)
        assertTrue(venues.venue(101).blockingGet().isWishlisted)
        tap(wishButton)
        assertFalse(venues.venue(101).blockingGet().isWishlisted)
    }

    @Test
    fun loggedOutTapsAskForSignIn() {
        val likeButton = LikeButton(activity, null)
        // No sign-in, so the click leaves the toggle unchecked and starts the front page at once,
        // with no delay to idle.
        likeButton.performClick()
        assertFalse(likeButton.isChecked)
        assertEquals(FrontpageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        WishButton(activity, null).performClick()
        // A logged-out wish tap starts `MainActivity` instead of the front page.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
