/*
 * Drives the comment screen under Robolectric, signed in through a server session. The test opens
 * the activity with a Food extra and idles the main looper so the loaded comments reach the
 * ListView. It reads the adapter's Comment contents, types and sends a new comment, idles again
 * and reads the list once more. Each test instance makes its own session, and tearDown stops it.
 */
package com.velreria.app.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.models.Comment
import com.velreria.app.models.Food
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A post's comments read oldest to newest down the list, and a new comment joins them at the
 * bottom, after the newest.
 */
@RunWith(RobolectricTestRunner::class)
class CommentActivityTest {
    /**
     * Built when JUnit creates the test instance, so the sign-in is done before the test method
     * runs.
     */
    private val session = ServerSession().apply { signIn("chloe@example.com", "chloe123") }

    @After
    fun tearDown() = session.stop()

    /**
     * Keeps only the items that cast to Comment, in adapter order, so any other rows in the list
     * are left out of the compared contents.
     */
    private fun ListView.contents() = (0 until adapter.count).mapNotNull { (adapter.getItem(it) as? Comment)?.content }

    @Test
    fun commentsReadInTimeOrderAndANewOneComesLast() {
        val food = Food(id = 501, name = "Kouign-amann")
        val activity = Robolectric.buildActivity(CommentActivity::class.java, Intent().putExtra("food", food)).setup().get()
        // Idling runs the posted main-thread work, so the loaded comments are in the adapter
        // before the first assertion reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.list)
        assertEquals(listOf("Flaky and buttery!", "@avatan is it worth the queue?"), list.contents())

        activity.findViewById<EditText>(R.id.field_comment).setText("Saving this for Saturday")
        activity.findViewById<View>(R.id.button_send).performClick()
        // Idling lets the sent comment reach the list. The expectation keeps the two earlier
        // comments in place and adds the new text third.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Flaky and buttery!", "@avatan is it worth the queue?", "Saving this for Saturday"), list.contents())
    }
}
