/*
 * Fills a food post's author header from a Food: a badge, the avatar, the formatted name, a
 * level-and-reviews line and a time-and-box line. All binding happens in the food setter. It
 * builds each text line with a ClickableSpan over the part after the separator, so tapping the
 * review count opens the user's timeline and tapping the box name opens the box screen. A tap
 * elsewhere on the view goes to AuthorClickListener, which checks isLoggedIn when the tap happens.
 */
package com.velreria.app.feature.foodpost

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velreria.app.R
import com.velreria.app.ViewIds
import com.velreria.app.feature.box.BoxActivity
import com.velreria.app.feature.onboarding.frontpage.FrontpageActivity
import com.velreria.app.feature.profilepage.ProfileConfig
import com.velreria.app.feature.profilepage.UserActivity
import com.velreria.app.feature.venue.timeline.UserTimelineActivity
import com.velreria.app.helpers.AppHelper
import com.velreria.app.helpers.image.ImageLoader
import com.velreria.app.helpers.text.CommentTextFormatter
import com.velreria.app.models.Food
import org.jetbrains.anko.startActivity

class AuthorInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Read only inside AuthorClickListener.onClick, so a change takes effect on the next click
     * without setting food again.
     */
    var isLoggedIn: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_author_info, this, true)
    }

    /**
     * Each assignment re-binds every child view from the new Food; the children exist because init
     * inflates the layout first.
     */
    var food: Food = Food()
        set(food) {
            // A Food without a user shows level 1 and zero reviews.
            val level = food.user?.level ?: 1
            val reviews = food.user?.foodsCount ?: 0
            val badge = findViewById<ImageView>(ViewIds.badge)
            // Tastemaker wins over active sharer when both hold; with neither, the badge is GONE,
            // so the 0 resource below is not shown.
            badge.visibility = if (food.user?.isTastemaker() == true || food.user?.isActiveSharer() == true) View.VISIBLE else View.GONE
            badge.setImageResource(
                    if (food.user?.isTastemaker() == true) R.drawable.img_tastemaker_badge
                    else if (food.user?.isActiveSharer() == true) R.drawable.img_sharer_badge
                    else 0)
            val avatar = findViewById<ImageView>(ViewIds.avatar)
            ImageLoader.loadImage(avatar, food.user?.avatarThumbnailUrl)
            val name = findViewById<TextView>(ViewIds.name)
            name.text = CommentTextFormatter.format(context, food)
            // LinkMovementMethod routes touches to ClickableSpans; without it the spans in these
            // TextViews would not react.
            name.movementMethod = LinkMovementMethod.getInstance()
            val info = findViewById<TextView>(ViewIds.info)
            val levelText = info.context?.getString(R.string.view_author_level, level) ?: ""
            val reviewsText = info.context?.resources?.getQuantityString(R.plurals.count_reviews, reviews, reviews)?:""
            // The span offset below adds 3 for the space, middle dot and space: if levelText is 7
            // characters, the span runs from index 10 to the end and covers only the review count.
            val string = "$levelText · $reviewsText"
            info.movementMethod = LinkMovementMethod.getInstance()
            val ssb = SpannableStringBuilder()
            ssb.append(string)
            // The clickable part starts after the " · " separator
            ssb.setSpan(UserNameClickSpan(info, string, levelText, level, reviews, food), levelText.length + 3, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            info.text = SpannedString(ssb)
            // Level and review count are hidden for the listed accounts
            info.visibility = if (ProfileConfig.excludedUserIds().any { it == food.user?.id }) View.GONE else View.VISIBLE
            val time = findViewById<TextView>(ViewIds.time)
            // The relative time is worked out once, against the clock when food is set, and does
            // not refresh by itself.
            val timeAgo = AppHelper.getTimeAgo(time.context, food.createdAt.time, System.currentTimeMillis())
            val timeString = "$timeAgo · ${food.box?.name}"
            time.movementMethod = LinkMovementMethod.getInstance()
            val timeSsb = SpannableStringBuilder()
            timeSsb.append(timeString)
            // Same offset rule as the info line: timeAgo plus the 3-character separator, so only
            // the box name is clickable.
            timeSsb.setSpan(BoxNameClickSpan(time, timeString, timeAgo, food), timeAgo.length + 3, timeString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            time.text = SpannedString(timeSsb)
            // The listener captures the incoming food parameter, because the backing field is
            // assigned only on the next line.
            setOnClickListener(AuthorClickListener(food, this, food))
            field = food
        }

    private class AuthorClickListener(val food: Food, val view: AuthorInfoView, val food1: Food): OnClickListener {
        override fun onClick(v: View?) {
            if (view.isLoggedIn) {
                view.context?.startActivity<UserActivity>("user" to food.user)
            } else {
                view.context?.startActivity<FrontpageActivity>()
            }
        }
    }

    /**
     * Opens UserTimelineActivity with the post's user passed as the "user" extra.
     */
    private class UserNameClickSpan(val view: TextView, val text: String, val prefix: String, val level: Int, val foodsCount: Int, val food: Food) : ClickableSpan() {
        override fun onClick(widget: View) {
            view.context?.startActivity<UserTimelineActivity>("user" to food.user)
        }

        /**
         * Left empty so the span keeps the surrounding text style instead of ClickableSpan's
         * default link colour and underline.
         */
        override fun updateDrawState(ds: TextPaint) {
        }
    }

    private class BoxNameClickSpan(val view: TextView, val text: String, val prefix: String, val food: Food) : ClickableSpan() {
        override fun onClick(widget: View) {
            view.context?.startActivity<BoxActivity>("box" to food.box)
        }

        override fun updateDrawState(ds: TextPaint) {
        }
    }
}
