/*
 * Signs in, binds a `BoxGridItem` in a bare activity to boxes fetched from the server, clicks, and
 * reads the intent it started through Robolectric's shadow. In the first test, that intent then
 * launches `BoxActivity`, to check that its extras are enough for the screen to open. The second
 * test rebinds one item to check both editor routes.
 */
package com.velreria.app.views.boxes

import android.app.Activity
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.velreria.app.R
import com.velreria.app.ServerSession
import com.velreria.app.activities.EditBoxActivity
import com.velreria.app.data.retrofit.BoxApi
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.models.Box
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A box cell opens its box; the "new box" cell and the owner's edit button open the box editor. */
@RunWith(RobolectricTestRunner::class)
class BoxGridItemTest {
    private val session = ServerSession()
    private val boxes = session.api(BoxApi::class.java)
    /**
     * A fully set-up plain activity whose started intents are recorded by the shadow instead of
     * launched.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After fun stop() = session.stop()

    @Test
    fun tappingABoxOpensIt() {
        session.signIn("ava@example.com", "ava12345")
        val item = BoxGridItem(activity)
        item.setSource("Profile")
        // `first` throws if user 2's first page of ten lacks box 21.
        item.bind(boxes.loadBoxes(2, 0, 10).blockingGet().first { it.id == 21L }, true)
        item.performClick()

        // `nextStartedActivity` pops the most recent recorded intent, so each check reads a fresh
        // one.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BoxActivity::class.java.name, intent.component!!.className)
        assertEquals("Profile", intent.getStringExtra("source"))
        // The screen must stay open and show the box's name as its title, using only what the
        // intent carries.
        val screen = Robolectric.buildActivity(BoxActivity::class.java, intent).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals("Hawker heroes", screen.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun theNewBoxCellAndAnOwnBoxOpenTheEditor() {
        session.signIn("ava@example.com", "ava12345")
        val item = BoxGridItem(activity)
        // A box with id 0 is the "new box" cell, and tapping it starts an intent with the NEW_BOX
        // action.
        item.bind(Box(0), false)
        item.performClick()
        assertEquals("com.velreria.app.NEW_BOX", shadowOf(activity).nextStartedActivity.action)

        // The same item is rebound to box 11 of user 1, the signed-in account's own box, so the
        // edit button applies.
        item.bind(boxes.loadBoxes(1, 0, 10).blockingGet().first { it.id == 11L }, false)
        item.findViewById<Button>(R.id.button_edit).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditBoxActivity::class.java.name, edit.component!!.className)
        assertEquals("com.velreria.app.EDIT_BOX", edit.action)
        // The box travels as a parcel and keeps its id.
        assertEquals(11L, edit.getParcelableExtra<Box>("box")!!.id)
    }
}
