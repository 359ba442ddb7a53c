/*
 * SwipeRefreshLayout that holds back setRefreshing calls made before its first measure and applies
 * the latest one afterward.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FirstLoadSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean measured = false;
    /**
     * Keeps only the last value requested before measuring; for example, calling true and then
     * false leaves false.
     */
    private boolean pendingRefreshing = false;

    public FirstLoadSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If this is the first onMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The deferred value is applied once, after super.onMeasure has sized the layout, and it
        // goes through setRefreshing, which now reaches the parent class.
        if (!measured) {
            measured = true;
            setRefreshing(pendingRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Before the first measure no refreshing call reaches the parent class.
        if (measured)
            super.setRefreshing(refreshing);
        else
            pendingRefreshing = refreshing;
    }
}
