/*
 * Runs the wishlist screen for the user with id 1 against the signed-in session and judges it by
 * the texts of the shown views in its window or a dialog's window. The screen is built fresh in
 * each test, and the main looper is idled or advanced before anything is read. In the
 * neighbourhood test, RxJava's io work is held in a queue and run on a separate thread only
 * between looper steps. The dialog tests find their fragments by tag in the support fragment
 * manager, before and after back presses or a recreate.
 */
package com.velreria.app.feature.wishlist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.shownViews
import com.velreria.app.models.Neighbourhood
import com.velreria.app.models.User
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The owner's wishlist lists the wished venues, its map item goes to the map and back, and a
 * neighbourhood picked lists that neighbourhood's venues; a filter dialog outlives the screen turning.
 */
@RunWith(RobolectricTestRunner::class)
class UserWishlistTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    /**
     * Collects the text of every shown TextView under this view, in shownViews order; it serves
     * for the activity's window and for a dialog's window alike.
     */
    private fun View.texts(): List<String> = shownViews().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The user extra carries only an id; each call builds and sets up a new activity.
     */
    private fun open() = Robolectric.buildActivity(UserWishlistActivity::class.java,
            Intent(session.app, UserWishlistActivity::class.java).putExtra("user", User(id = 1))).setup().get()

    @Test
    fun listsTheWishedVenuesAndTogglesTheMap() {
        val wishlist = open()
        // A fixed 500 ms of looper time is given for the wishlist to arrive before its names are
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(wishlist.window.decorView.texts().containsAll(listOf("Sushi Kou", "Trattoria Lucca")))

        // The map item is clicked twice, to the map and back to the list, whose rows must show
        // again.
        shadowOf(wishlist).clickMenuItem(R.id.map)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        shadowOf(wishlist).clickMenuItem(R.id.map)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(wishlist.window.decorView.texts().contains("Sushi Kou"))
    }

    @Test
    fun aPickedNeighbourhoodListsItsVenues() {
        // background work runs on a thread of its own, here once the screen is laid out, as it may on a device
        val background = LinkedBlockingQueue<Runnable>()
        // Every io-scheduled task is added to the queue instead of run, so no background work
        // starts until settle takes it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { background.add(it) } }
        // Each of 20 rounds advances the main looper 20 ms and then runs at most one queued task
        // on a new thread, joining it so its posted result is there for the next round: up to 400
        // ms and 20 tasks.
        fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); background.poll()?.let { thread { it.run() }.join() } }
        val wishlist = open()
        settle()
        // The screen's pick callback is called directly with neighbourhood 5, not through the
        // dialog.
        wishlist.onNeighbourhoodPicked(Neighbourhood(5, "Bangsar"))
        settle()
        // Only the three known venue names are kept from the shown texts, so other labels don't
        // matter, and the other two must be gone.
        assertEquals(listOf("Bangsar Brew"), wishlist.window.decorView.texts().filter { it in listOf("Sushi Kou", "Trattoria Lucca", "Bangsar Brew") })
    }

    @Test
    fun backClosesAFilterDialogAndThenTheScreen() {
        val wishlist = open()
        shadowOf(Looper.getMainLooper()).idle()
        wishlist.categoriesBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (wishlist.supportFragmentManager.findFragmentByTag("WISHLIST_CATEGORY_TAG") as DialogFragment).dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(wishlist.supportFragmentManager.findFragmentByTag("WISHLIST_CATEGORY_TAG"))

        // The second back goes through the activity's dispatcher and now finishes the screen.
        wishlist.onBackPressedDispatcher.onBackPressed()
        assertTrue(wishlist.isFinishing)
    }

    @Test
    fun theFilterDialogsOutliveTheScreenTurning() {
        // Each pair is a dialog's fragment tag and a choice its list must show after the turn.
        for ((tag, name) in listOf("WISHLIST_CATEGORY_TAG" to "Japanese", "WISHLIST_NEIGHBOURHOOD_TAG" to "Bangsar")) {
            val screen = Robolectric.buildActivity(UserWishlistActivity::class.java,
                    Intent(session.app, UserWishlistActivity::class.java).putExtra("user", User(id = 1))).setup()
            shadowOf(Looper.getMainLooper()).idle()
            screen.get().run { if (tag == "WISHLIST_CATEGORY_TAG") categoriesBtn else neighbourhoodsBtn }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // recreate goes through destroy and create as a configuration change does, so the
            // dialog found after it is the one the fragment manager restored.
            screen.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = screen.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment
            assertTrue(dialog.dialog!!.window!!.decorView.texts().contains(name))
        }
    }
}
