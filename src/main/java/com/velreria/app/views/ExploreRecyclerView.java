/*
 * RecyclerView that stops intercepting a gesture once the gesture has moved more horizontally than
 * vertically, leaving horizontal swipes to its child views.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ExploreRecyclerView extends RecyclerView {

    public ExploreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position of the last event, plus the distance summed along each axis since the last
     * ACTION_DOWN.
     */
    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                // The totals restart with every new gesture.
                totalDeltaX = 0;
                totalDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = e.getX();
                final float curY = e.getY();
                // Sums absolute steps, so back-and-forth motion counts in full: moving +10 and
                // then -10 in x adds 20.
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // For example, totals of 30 in x and 12 in y return false; on a tie the decision
                // is left to RecyclerView.
                if (totalDeltaX > totalDeltaY)
                    return false;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
