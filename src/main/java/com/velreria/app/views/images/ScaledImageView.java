package com.velreria.app.views.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velreria.app.Styleables;

/**
 * This is an ImageView with a constraint on its height, where the height is the product of
 * the measured size of the width, and a scaling factor. The scaling factor, if not specified,
 * defaults to 1.0.
 */
public class ScaledImageView extends AppCompatImageView {

    private float heightScale = 1.0f;

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Entry 0 of SCALED_IMAGE_VIEW is the scale, and it defaults to 1.0 when unset. The
        // TypedArray must be recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SCALED_IMAGE_VIEW, 0, 0);
        heightScale = a.getFloat(0, 1.0f);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Height depends on width alone, and the height spec is overridden. For example, width 300
        // with scale 0.75 gives 225; fractions are truncated.
        int height = (int) (width * heightScale);
        setMeasuredDimension(width, height);
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        // Skipped when the view has never been laid out and a layout is already pending, since
        // that pass reads the new scale.
        if (!(getWidth() == 0 && getHeight() == 0 && isLayoutRequested())) {
            invalidate();
            requestLayout();
        }

    }

}
