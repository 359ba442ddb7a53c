/*
 * Shows LevelUpDialog for level 4 in a bare FragmentActivity and idles the main looper so the
 * fragment creates its dialog. The test checks that the subtitle holds both the level-up
 * notification text and the level string formatted with 4, and that the confetti view is in the
 * layout.
 */
package com.velreria.app.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.velreria.app.R
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * The level-up popup names the level just reached and plays its confetti.
 */
@RunWith(RobolectricTestRunner::class)
class LevelUpDialogTest {

    @Test
    fun popupShowsTheNewLevel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val dialog = LevelUpDialog.newInstance(4)
        dialog.show(activity.supportFragmentManager, "level_up")
        // show only queues a fragment transaction. Idling commits it, so dialog is no longer null.
        shadowOf(Looper.getMainLooper()).idle()

        val text = dialog.dialog!!.findViewById<TextView>(R.id.text_level_up_sub).text.toString()
        assertTrue(text, text.contains(activity.getString(R.string.level_up_notification)))
        // contains is used because the subtitle carries both strings, and the message shows the
        // whole text on failure.
        assertTrue(text, text.contains(activity.getString(R.string.burppler_level, 4)))
        assertNotNull(dialog.dialog!!.findViewById<KonfettiView>(R.id.viewKonfetti))
    }
}
