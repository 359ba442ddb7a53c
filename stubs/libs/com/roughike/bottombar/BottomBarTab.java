// Stand-in for BottomBar 2.3.1 (com.roughike:bottom-bar, not served): one tab, an icon over a title, with a
// count badge.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final TextView badge;

    BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        icon = new ImageView(context);
        title = new TextView(context);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setVisibility(GONE);
        // In this stub the badge takes its own row above the icon, while BottomBar's own badge is
        // drawn over the icon's corner.
        addView(badge);
        addView(icon);
        addView(title);
    }

    void setTitle(CharSequence text) {
        title.setText(text);
    }

    void setIconResId(int resId) {
        if (resId != 0) icon.setImageResource(resId);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    /** A count above zero shows the badge with that number; zero or less removes it. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(VISIBLE);
    }

    public void removeBadge() {
        badge.setText("");
        badge.setVisibility(GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        title.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        setAlpha(selected ? 1f : 0.6f);
    }
}
