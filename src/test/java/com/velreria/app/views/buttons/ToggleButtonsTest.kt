/*
 * Signs in, then drives `FollowButton` and `BoxLikeButton` with clicks and 300 ms looper advances.
 * Server state is reread after each change, and the tests check a cancelled double tap and a
 * refused self-follow. The last test swaps RxJava's IO scheduler for a queue, so each refused
 * request runs on a thread the test starts. The rollback is then seen on the main looper, both on
 * the toggle and on its change listener's thread.
 */
package com.velreria.app.views.buttons

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.models.Box
import com.velreria.app.models.Food
import com.velreria.app.models.User
import com.velreria.app.models.Venue
import com.velreria.app.models.VenueLocation
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/**
 * The follow and box-like toggles send their change 300 ms after a tap, and the server keeps it;
 * a second tap within that time cancels the first, and a refused change is rolled back on the
 * model and the toggle, the like and wish toggles' too (on the main thread, for a request that ran
 * on a thread of its own).
 */
@RunWith(RobolectricTestRunner::class)
class ToggleButtonsTest {
    private val session = ServerSession()
    private val boxes = session.api(BoxApi::class.java)
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After fun stop() = session.stop()

    private fun followButtonFor(user: User): FollowButton {
        // The layout's root must be a `FollowButton`, or this cast throws; "Profile" is passed as
        // the source.
        val button = LayoutInflater.from(activity).inflate(R.layout.button_follow, null) as FollowButton
        activity.setContentView(button)
        button.bindUser(user, "Profile")
        return button
    }

    private fun tap(button: android.view.View) {
        button.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun followAndBoxLikeReachTheServer() {
        session.signIn("ava@example.com", "ava12345")
        // `load(3)` returns user 3, whose follower count is read before the tap so the +1 can be
        // checked.
        val chloe = boxes.load(3).blockingGet()
        val followers = chloe.followersCount
        tap(followButtonFor(chloe))
        assertTrue(boxes.load(3).blockingGet().isFollowed)
        assertEquals(followers + 1, boxes.load(3).blockingGet().followersCount)

        // Box 21 of user 2, as fetched in the grid tests, with its like count taken before the
        // tap.
        val box = boxes.loadBoxes(2, 0, 10).blockingGet().first { it.id == 21L }
        val likeButton = BoxLikeButton(activity, null)
        activity.setContentView(likeButton)
        likeButton.setBox(box)
        tap(likeButton)
        val liked = boxes.loadBoxes(2, 0, 10).blockingGet().first { it.id == 21L }
        assertTrue(liked.isLiked)
        assertEquals(box.likesCount + 1, liked.likesCount)

        // After the first delay has run, a second tap sends an unlike, and the server drops the
        // like.
        tap(likeButton)
        assertFalse(boxes.loadBoxes(2, 0, 10).blockingGet().first { it.id == 21L }.isLiked)
    }

    @Test
    fun aSecondTapWithinTheDelayCancelsTheFirst() {
        session.signIn("ava@example.com", "ava12345")
        val button = followButtonFor(boxes.load(3).blockingGet())

        // This click is not idled, so both clicks fall within one 300 ms window; `tap` then runs
        // the clock past it.
        button.performClick()
        tap(button)

        // The second click cancels the first: the toggle ends unchecked, and the server never
        // records a follow.
        assertFalse(button.isChecked)
        assertFalse(boxes.load(3).blockingGet().isFollowed)
    }

    @Test
    fun refusedFollowIsRolledBack() {
        // `signIn` returns the account, so the button is bound to the signed-in user, whom the
        // server won't let follow themselves.
        val ava = session.signIn("ava@example.com", "ava12345")
        val self = boxes.load(ava.id).blockingGet()
        val button = followButtonFor(self)

        tap(button)

        // The rollback reverts the flag on the same model object that was passed to the button.
        assertFalse(self.isFollowed)
        assertFalse(button.isChecked)
    }

    @Test
    fun refusedLikesAndWishesAreRolledBackOnTheMainThread() {
        session.signIn("ava@example.com", "ava12345")
        // background work runs on a thread of its own, as on a device
        val background = LinkedBlockingQueue<Runnable>()
        // Every `Schedulers.io()` task is queued instead of run, until the test polls it; this
        // must be set before the taps.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { background.add(it) } }
        // none of these is on the server, which refuses each change
        val buttons = listOf(BoxLikeButton(activity, null).apply { setBox(Box(id = 999, description = null, imageUrls = null)) },
                LikeButton(activity, null).apply { setFood(Food(id = 999)) },
                WishButton(activity, null).apply { setVenue(Venue(999L, "Closed", VenueLocation(""), false, null)) })
        for (button in buttons) {
            activity.setContentView(button)
            tap(button)
            // Stays null unless the listener fires, so a missing rollback fails the final
            // assertion too.
            var rolledBackOn: Thread? = null
            // Set after the tap, so only the rollback's change is recorded, not the tap's own
            // check.
            button.setOnCheckedChangeListener { _, _ -> rolledBackOn = Thread.currentThread() }
            // `poll()!!` fails if the tap queued nothing; the request runs on a new thread, and
            // `join` waits for the refusal.
            background.poll()!!.let { thread { it.run() }.join() }
            // Runs whatever the refused request posted to the main looper, which is where the
            // rollback must happen.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(button.isChecked)
            assertEquals(Looper.getMainLooper().thread, rolledBackOn)
        }
    }
}
