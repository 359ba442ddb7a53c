// Stand-in for Flipboard BottomSheet 1.5.3 (com.flipboard:bottomsheet-commons, not served): a sheet listing the
// items of a menu resource under an optional title; a tap hands the item to the listener.
package com.flipboard.bottomsheet.commons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.MenuRes;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Stacks the optional title and each visible menu item as text rows; menuType is ignored, so GRID
 * also gives a list, unlike the library, which shows a grid.
 */
@SuppressLint("RestrictedApi")
public class MenuSheetView extends LinearLayout {
    private final MenuBuilder menu;
    private final OnMenuItemClickListener listener;

    public enum MenuType {
        LIST, GRID
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        menu = new MenuBuilder(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        if (title != null) addView(row(title));
    }

    public void inflateMenu(@MenuRes int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView row = row(item.getTitle());
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                if (listener != null) listener.onMenuItemClick(item);
            });
            addView(row);
        }
    }

    private TextView row(CharSequence text) {
        TextView row = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        return row;
    }
}
