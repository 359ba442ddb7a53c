/*
 * Exercises the box editor started with the NEW_BOX action, backed by a BeyondSession that
 * supplies the app and a waitUntil for asynchronous work. The first test tries done with a blank
 * title, then picks two categories through the CategoryPickerDialog's AlertDialog and checks the
 * preview text. It then saves and checks both the activity result and the box list read back
 * through the app's boxApi. The second test opens the picker twice, toggling one category on and
 * then off, and checks the preview after each confirm.
 */
package com.velreria.app.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.dialog.CategoryPickerDialog
import com.velreria.app.feature.beyond.BeyondSession
import com.velreria.app.models.Box
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * The owner creates a guide: the title is required, the categories are picked from the server's,
 * and the saved box goes back to the caller and stands in the owner's boxes on the server with them.
 */
@RunWith(RobolectricTestRunner::class)
class EditBoxActivityTest {
    /**
     * One session per test instance, stopped after each test by tearDown.
     */
    private val session = BeyondSession()

    @After
    fun tearDown() = session.stop()

    @Test
    fun createsABoxWithATitleAndCategories() {
        val intent = Intent(session.app, EditBoxActivity::class.java).setAction("com.velreria.app.NEW_BOX")
        val activity = Robolectric.buildActivity(EditBoxActivity::class.java, intent).setup().get()

        // Calls the options handler directly with the done item id, as a tap on the menu action
        // would. With no title the activity must stay open.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.done))
        assertFalse("a blank title is not saved", activity.isFinishing)

        // the picker opens once the server's categories arrive
        activity.findViewById<View>(R.id.category_selector).performClick()
        // The picker fragment is only added once the categories arrive, so the test polls through
        // the session instead of idling once.
        session.waitUntil { activity.supportFragmentManager.findFragmentByTag("CategoryPickerDialog") != null }
        val picker = (activity.supportFragmentManager.findFragmentByTag("CategoryPickerDialog") as CategoryPickerDialog).dialog as AlertDialog
        // Row labels are read by position so each click below can find its category by name,
        // whatever order the list holds them in.
        val names = (0 until picker.listView.count).map { picker.listView.getItemAtPosition(it).toString() }
        for (name in listOf("Japanese", "Desserts")) picker.listView.performItemClick(null, names.indexOf(name), 0)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Japanese, Desserts", activity.findViewById<TextView>(R.id.category_selector_preview).text.toString())

        activity.findViewById<EditText>(R.id.title_field).setText("Late night supper")
        activity.onOptionsItemSelected(RoboMenuItem(R.id.done))
        // Saving goes through the server, so the test waits for the activity to finish before
        // reading its result.
        session.waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Late night supper", shadowOf(activity).resultIntent.getParcelableExtra<Box>("box")!!.name)
        // The owner id comes from the app's global component, so the boxes read back belong to the
        // account that saved the box. single fails unless exactly one box has the name.
        val ownerId = session.app.appComponent.global().owner!!.id
        val saved = session.app.appComponent.boxApi().loadBoxes(ownerId, 0, 50).blockingGet().single { it.name == "Late night supper" }
        // The saved categories must come back named Japanese then Desserts.
        assertEquals(listOf("Japanese", "Desserts"), saved.categories!!.map { it.name })
    }

    @Test
    fun deselectingEveryCategoryEmptiesThePreview() {
        val intent = Intent(session.app, EditBoxActivity::class.java).setAction("com.velreria.app.NEW_BOX")
        val activity = Robolectric.buildActivity(EditBoxActivity::class.java, intent).setup().get()
        val preview = activity.findViewById<TextView>(R.id.category_selector_preview)
        // Two passes over the same row. The first click selects Japanese, so the preview shows it.
        // The second click deselects it, so the preview is the empty string.
        for (expected in listOf("Japanese", "")) {
            activity.findViewById<View>(R.id.category_selector).performClick()
            // Waits until the tagged picker is resumed, not merely found, because its dialog and
            // list are read right after.
            session.waitUntil { activity.supportFragmentManager.findFragmentByTag("CategoryPickerDialog")?.isResumed == true }
            val picker = (activity.supportFragmentManager.findFragmentByTag("CategoryPickerDialog") as CategoryPickerDialog).dialog as AlertDialog
            val names = (0 until picker.listView.count).map { picker.listView.getItemAtPosition(it).toString() }
            picker.listView.performItemClick(null, names.indexOf("Japanese"), 0)
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, preview.text.toString())
        }
    }
}
