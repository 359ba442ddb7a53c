package com.velreria.app.activities

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.velreria.app.R
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.models.Box
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * The owner creates a guide: the title is required, and the saved box goes back to the caller and
 * stands in the owner's boxes on the server.
 */
@RunWith(RobolectricTestRunner::class)
class EditBoxActivityTest {
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun createsABoxWithATitle() {
        val intent = Intent(session.app, EditBoxActivity::class.java).setAction("com.velreria.app.NEW_BOX")
        val activity = Robolectric.buildActivity(EditBoxActivity::class.java, intent).setup().get()

        activity.onOptionsItemSelected(RoboMenuItem(R.id.done))
        assertFalse("a blank title is not saved", activity.isFinishing)

        activity.findViewById<EditText>(R.id.title_field).setText("Late night supper")
        activity.onOptionsItemSelected(RoboMenuItem(R.id.done))
        session.waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Late night supper", shadowOf(activity).resultIntent.getParcelableExtra<Box>("box")!!.name)
        val ownerId = session.app.appComponent.global().owner!!.id
        assertTrue(session.app.appComponent.boxApi().loadBoxes(ownerId, 0, 50).blockingGet().any { it.name == "Late night supper" })
    }
}
