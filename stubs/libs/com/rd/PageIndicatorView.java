// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served): a row of dots, one per page,
// with the selected dot filled and the fill moving between dots as the pager scrolls.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws count dots of a fixed 3 dp radius, 4 radii apart, centred and shaded light to dark grey by
 * fill; it reads no layout attributes and does not animate, unlike the library, which takes count,
 * colours and radius from XML.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int selection;
    private int progressPosition = -1;
    private float progress;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        if (selection >= count) selection = Math.max(0, count - 1);
        requestLayout();
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = Math.max(0, Math.min(selection, count - 1));
        progressPosition = -1;
        invalidate();
    }

    /**
     * Moves the fill toward the dot at {@code position}: at progress 1 that dot is selected, below 1 the fill
     * is shared with the selected dot in that proportion.
     */
    public void setProgress(int position, float progress) {
        if (position < 0 || position >= count) return;
        float clamped = Math.max(0f, Math.min(progress, 1f));
        if (clamped == 1f) {
            setSelection(position);
            return;
        }
        progressPosition = position;
        this.progress = clamped;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = (getWidth() - count * radius * 4) / 2f + radius * 2;
        for (int i = 0; i < count; i++, x += radius * 4) {
            float fill = i == progressPosition ? progress : i == selection ? (progressPosition < 0 ? 1f : 1f - progress) : 0f;
            paint.setColor(blend(Color.LTGRAY, Color.DKGRAY, fill));
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    private static int blend(int from, int to, float amount) {
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * amount),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * amount),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * amount));
    }
}
