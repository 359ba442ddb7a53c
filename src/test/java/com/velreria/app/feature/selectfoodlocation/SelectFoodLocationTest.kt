/*
 * Drives a post's edit screen through the place picker and back, against the signed-in test
 * session. The post is fetched from the server by its id and put in the edit screen's start
 * intent. Clicking the location field yields the intent the picker is then built from. The
 * picker's result code and intent are handed back to the edit screen by hand with receiveResult,
 * and the location field must then show the picked venue's name.
 */
package com.velreria.app.feature.selectfoodlocation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.data.food.Remote.FoodAPI
import com.velreria.app.feature.beyond.ScreenRows
import com.velreria.app.feature.writereview.EditFoodActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The place of a post being edited: the location field opens the place picker, which lists the
 * server's venues; the one tapped goes back to the post.
 */
@RunWith(RobolectricTestRunner::class)
class SelectFoodLocationTest {
    /**
     * JUnit makes a new instance for each test, so each test signs in afresh, and tearDown stops
     * that same session.
     */
    private val session = ServerSession().apply { signIn("ava@example.com", "ava12345") }

    @After
    fun tearDown() = session.stop()

    @Test
    fun aPostsPlaceIsPickedFromTheServersVenues() {
        // The post is read through the app's own API so the edit screen gets the same object the
        // app would; blockingGet waits for the answer.
        val food = session.api(FoodAPI::class.java).getFood(501).blockingGet()
        val intent = Intent(session.app, EditFoodActivity::class.java).setAction("com.velreria.app.EDIT_POST").putExtra("food", food)
        val post = Robolectric.buildActivity(EditFoodActivity::class.java, intent).setup().get()
        post.findViewById<View>(R.id.textLocation).performClick()
        // The intent is only taken from the shadow, not run, so it can be reused below both to
        // build the picker and as the request matched in receiveResult.
        val pick = shadowOf(post).nextStartedActivity

        val picker = Robolectric.buildActivity(SelectFoodLocationActivity::class.java, pick).setup().get()
        // Idling runs the work queued during setup, so the venue list is bound before its rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ScreenRows.texts(picker, R.id.recyclerView).contains("Sushi Kou"))
        // Only the RecyclerView's attached children are searched, and first throws if no row's
        // name view holds the venue.
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.textName)?.text?.toString() == "Sushi Kou" }.performClick()
        // Tapping a row ends the picker, and its result is read from the shadow below.
        assertTrue(picker.isFinishing)

        // The same intent that started the picker goes back as the request, with the picker's code
        // and data.
        shadowOf(post).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // the form rebinds on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("Sushi Kou", post.findViewById<TextView>(R.id.textLocation).text.toString())
    }
}
