// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator, served only as an old apklib):
// one dot per page of the pager it is set on, the current page's dot filled; it passes the pager's page
// changes on to its own listener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private boolean snap;
    private int current;
    private float offset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at 4 dp, the colours are white and the dots are centred
        // horizontally. The library reads all of these from attributes and its style.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    /** With snap on, the filled dot jumps to a page once it is selected instead of following the scroll. */
    public boolean isSnap() {
        return snap;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(this);
        this.pager = pager;
        // The library throws IllegalStateException when the pager has no adapter. This stub
        // accepts such a pager and draws no dots while it has none.
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!snap) {
            current = position;
            offset = positionOffset;
            invalidate();
        }
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        offset = 0f;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int width = (int) (count * radius * 3 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count == 0) return;
        float step = radius * 3;
        float start = (getWidth() - step * count) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < count; i++) canvas.drawCircle(start + i * step, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(start + (current + offset) * step, cy, radius, paint);
    }
}
