/*
 * Row for a venue in explore lists, with an avatar, title, subtitle, second subtitle and indicator
 * text from its own layout. Like CellView, it reads CELL_VIEW attributes after binding. Index 3
 * and index 2 turn the title and subtitle into single ellipsized lines, and indexes 0 and 1 size
 * the avatar, falling back to the thumbnail dimension. Callers fill the texts through the setters
 * or style them through the getters.
 */
package com.velreria.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.Styleables;

public class ExploreVenueCellView extends RelativeLayout {

    @BindView(R.id.image_avatar) ImageView mAvatarImage;
    @BindView(R.id.text_title) TextView mTitleText;
    @BindView(R.id.text_subtitle) TextView mSubtitleText;
    @BindView(R.id.text_subsubtitle) TextView mSubSubtitleText;
    @BindView(R.id.text_indicator) TextView mTextIndicator;

    public ExploreVenueCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs first so the attribute code below finds the bound views.
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CELL_VIEW, 0 ,0);
        if (array.getBoolean(3, false)) {
            mTitleText.setSingleLine(); mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (array.getBoolean(2, false)) {
            mSubtitleText.setSingleLine(); mSubtitleText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // With neither attribute set, h and w are both R.dimen.thumbnail in pixels.
        int h = array.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.thumbnail));
        int w = array.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.thumbnail));
        ViewGroup.LayoutParams lp = mAvatarImage.getLayoutParams();
        lp.height = h; lp.width = w;
        mAvatarImage.setLayoutParams(lp);
        // Freed after the four reads and before a new layout is requested.
        array.recycle();
        requestLayout();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cell_view_venue_explore, this, true);
        // ButterKnife fills the five fields through ExploreVenueCellView_ViewBinding.
        ButterKnife.bind(this);
    }

    public ImageView getAvatarImage() {
        return mAvatarImage;
    }

    public TextView getSubSubtitleText() {
        return mSubSubtitleText;
    }

    public TextView getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getTextIndicator() {
        return mTextIndicator;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    /**
     * The second subtitle and the indicator have text setters only; any other change to them goes
     * through their getters.
     */
    public void setSubSubtitleText(CharSequence text) {
        mSubSubtitleText.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        mSubtitleText.setText(text);
    }

    public void setTextIndicator(CharSequence text) {
        mTextIndicator.setText(text);
    }

    public void setTitle(CharSequence text) {
        mTitleText.setText(text);
    }

}
