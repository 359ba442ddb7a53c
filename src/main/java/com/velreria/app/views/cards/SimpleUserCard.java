/*
 * Card that shows a user in a SimpleUserCellView: avatar, optional badge, name, and a subtitle
 * with level and review count. It also sets the title and subtitle fonts, sizes and padding.
 * setUser only stores the user, bindUser draws it, and setUserAndBind does both but ignores null.
 */
package com.velreria.app.views.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.User;
import com.velreria.app.views.SimpleUserCellView;

public class SimpleUserCard extends LinearLayout {
    @BindView(R.id.simple_cell)
    SimpleUserCellView simpleCell;

    private User user;

    public SimpleUserCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_simple_user_card, this, true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    public void bindUser() {
        if (null == user) return;

        ImageLoader.loadAvatar(simpleCell.getAvatarImage(), user.getAvatarThumbnailUrl());
        // Both spacings are given in dp and converted to pixels for the screen density: 20 dp
        // below the subtitle and 12 dp before both texts.
        int bottomPadding = AppHelper.dpToPx(20, getResources());
        int start = AppHelper.dpToPx(12, getResources());
        // If a user is both a tastemaker and an active sharer, the tastemaker badge wins; a user
        // who is neither gets no badge at all.
        if (user.isTastemaker()) {
            simpleCell.getBadgeIcon().setVisibility(View.VISIBLE);
            simpleCell.getBadgeIcon().setImageResource(R.drawable.img_tastemaker_badge);
        } else if (user.isActiveSharer()) {
            simpleCell.getBadgeIcon().setVisibility(View.VISIBLE);
            simpleCell.getBadgeIcon().setImageResource(R.drawable.img_sharer_badge);
        } else {
            simpleCell.getBadgeIcon().setVisibility(View.GONE);
        }

        TextView title = simpleCell.getTitleText();
        simpleCell.setTitle(user.getFullName());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Title style is set again on every bind, not once in init.
        title.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        title.setPadding(start, 0, 0, 0);
        TextView subtitle = simpleCell.getSubtitleText();
        String subTitleText = "";
        // These two accounts are shown without a level
        if (user.getId() != 118625 && user.getId() != 56061) {
            // Example: a user at level 3 with 12 foods gets the formatted level text, a middle
            // dot, then the plural form for 12 reviews.
            subTitleText = String.format(getResources().getString(R.string.burppler_level), user.getLevel()) + " \u00B7 ";
        }
        subTitleText += getContext().getResources().getQuantityString(R.plurals.count_reviews, user.getFoodsCount(), user.getFoodsCount());
        simpleCell.setSubtitle(subTitleText);
        subtitle.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_subtitle_font));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subtitle.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        subtitle.setPadding(start, 0, 0, bottomPadding);


    }

    public void setUserAndBind(User user) {
        // A null user is ignored and the previous one is kept.
        if (null == user) return;
        this.user = user;
        bindUser();
    }

    public void setUser(User user) {
        this.user = user;
    }

}
