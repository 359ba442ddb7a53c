/*
 * Flat card that holds two text buttons, left and right, inflated from widget_filter_bar; callers
 * fetch a button by index.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;

public class FilterBar extends CardView {

    @BindView(R.id.btn_left) TextView mButtonLeft;
    @BindView(R.id.btn_right) TextView mButtonRight;

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_filter_bar, this, true);
        ButterKnife.bind(this);
        // A corner radius of 0 gives the card square corners.
        setRadius(0);
    }

    // 0 is the left button, 1 the right one
    public TextView getButton(int which) {
        // Any index other than 0 or 1 returns null, so callers must check the result.
        switch (which) {
            case 0:
                return mButtonLeft;
            case 1:
                return mButtonRight;
            default:
                return null;
        }
    }

}
