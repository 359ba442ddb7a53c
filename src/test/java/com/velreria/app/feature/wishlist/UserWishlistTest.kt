package com.velreria.app.feature.wishlist

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.shownViews
import com.velreria.app.models.User
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The owner's wishlist lists the wished venues, and its map item goes to the map and back. */
@RunWith(RobolectricTestRunner::class)
class UserWishlistTest {
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    private fun View.texts(): List<String> = shownViews().filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun listsTheWishedVenuesAndTogglesTheMap() {
        val intent = Intent(session.app, UserWishlistActivity::class.java).putExtra("user", User(id = 1))
        val wishlist = Robolectric.buildActivity(UserWishlistActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(wishlist.window.decorView.texts().containsAll(listOf("Sushi Kou", "Trattoria Lucca")))

        shadowOf(wishlist).clickMenuItem(R.id.map)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        shadowOf(wishlist).clickMenuItem(R.id.map)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(wishlist.window.decorView.texts().contains("Sushi Kou"))
    }
}
