package com.velreria.app.views.texts

import android.app.Activity
import com.velreria.app.models.Mentionable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

/**
 * A comment field suggests the people who posted on the thread after an '@'; the picked person
 * is sent as "[id:name]", and an edit inside a mention removes the whole mention.
 */
@RunWith(RobolectricTestRunner::class)
class MentionAutoCompleteTextViewTest {

    @Test
    fun pickedMentionIsEncodedAndAnEditInsideRemovesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = MentionAutoCompleteTextView(activity, null)
        activity.setContentView(field)
        field.adapter.addMentions(listOf(Mentionable(2, "Ben Lim", null), Mentionable(3, "Chloe Ng", null)))
        field.setText("hi @be")
        field.setSelection(field.length())

        // the stored people are looked up on the filter's own thread, as on a device (Robolectric
        // would filter on the main thread, where Room refuses)
        val filter = field.adapter.filter
        thread { filter.filter("be") }.join()
        assertEquals(listOf(2L), (0 until field.adapter.count).map { field.adapter.getItemId(it) })
        // what picking a suggestion does: the row's "id:name" replaces the typed token
        field.replaceText(field.adapter.getItem(0).toString())

        assertEquals("hi @Ben Lim ", field.text.toString())
        assertEquals("hi @[2:Ben Lim]", field.encodedContent)

        field.text.insert(6, "x")
        assertEquals("hi @", field.text.toString())
    }

    @Test
    fun aSelectedRangeStaysSelected() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = MentionAutoCompleteTextView(activity, null)
        activity.setContentView(field)
        field.setText("hello world")

        field.setSelection(0, 5)

        assertEquals(listOf(0, 5), listOf(field.selectionStart, field.selectionEnd))
    }
}
