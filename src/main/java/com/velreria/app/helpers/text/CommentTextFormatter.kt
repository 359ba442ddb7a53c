/*
 * Builds styled text where each user name is bold and tappable. Each format call fills a
 * SpannableStringBuilder, appendUser adds a user's full name, and markUser covers a range with a
 * bold span and a UserSpan, whose tap opens UserActivity for that user.
 */
package com.velreria.app.helpers.text

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.models.Comment
import com.velreria.app.models.Food
import com.velreria.app.models.User

/**
 * Texts that name users: each name is bold and opens that user's profile when tapped.
 */
object CommentTextFormatter {

    /**
     * The commenter's name, then the comment with its mentions shown as names.
     */
    @JvmStatic
    fun format(context: Context, comment: Comment): CharSequence {
        val text = SpannableStringBuilder()
        // Without a user, no name and no space are added, so start is 0 and mention offsets land
        // directly on the comment.
        comment.user?.let { appendUser(text, it).append(" ") }
        val start = text.length
        text.append(comment.parsedContent)
        // parsedContent fills mentions with their offsets in it
        for (mention in comment.mentions) {
            val from = start + mention.first
            // Only the mentioned user's first name is covered. For example, an 8-character
            // commenter name plus its space gives start 9, so a mention at offset 4 with a
            // 2-letter first name spans 13 to 15.
            markUser(text, mention.second, from, from + mention.second.firstName.length)
        }
        return text
    }

    /**
     * The author of a food post.
     */
    @JvmStatic
    fun format(context: Context, food: Food): CharSequence {
        val text = SpannableStringBuilder()
        food.user?.let { appendUser(text, it) }
        return text
    }

    private fun appendUser(text: SpannableStringBuilder, user: User): SpannableStringBuilder {
        val start = text.length
        text.append(user.fullName)
        markUser(text, user, start, text.length)
        return text
    }

    private fun markUser(text: SpannableStringBuilder, user: User, start: Int, end: Int) {
        text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the name is neither
        // bold nor clickable.
        text.setSpan(UserSpan(user), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class UserSpan(private val user: User) : ClickableSpan() {
        override fun onClick(widget: View) {
            widget.context.startActivity(Intent(widget.context, UserActivity::class.java).putExtra("user", user))
        }

        override fun updateDrawState(paint: TextPaint) {
            // Super is not called, so the text keeps its own color rather than the link color, and
            // it has no underline.
            paint.isUnderlineText = false
        }
    }
}
