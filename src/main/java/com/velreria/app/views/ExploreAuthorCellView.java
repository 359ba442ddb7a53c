/*
 * Row for a trending author in explore lists, showing an avatar, a title and a subtitle from its
 * own layout. It reads the same CELL_VIEW attributes as the other cells, but honours only the
 * title single-line flag at index 3 and the avatar height and width at indexes 0 and 1. Each size
 * defaults to the thumbnail dimension.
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

public class ExploreAuthorCellView extends RelativeLayout {

    @BindView(R.id.image_avatar) ImageView mAvatarImage;
    @BindView(R.id.text_title) TextView mTitleText;
    @BindView(R.id.text_subtitle) TextView mSubtitleText;

    public ExploreAuthorCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation and binding come first, because the attribute handling writes to the bound
        // views.
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CELL_VIEW, 0 ,0);
        if (array.getBoolean(3, false)) {
            mTitleText.setSingleLine(); mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        }
        int h = array.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.thumbnail));
        int w = array.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.thumbnail));
        // Writes into the avatar's existing params from the layout, which keeps any margins or
        // rules it already had.
        ViewGroup.LayoutParams lp = mAvatarImage.getLayoutParams();
        lp.height = h; lp.width = w;
        mAvatarImage.setLayoutParams(lp);
        array.recycle();
        // Requests a new layout pass after the avatar size changes.
        requestLayout();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cell_view_author_trending, this, true);
        ButterKnife.bind(this);
    }

    public ImageView getAvatarImage() {
        return mAvatarImage;
    }

    public TextView getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public void setSubtitle(CharSequence text) {
        mSubtitleText.setText(text);
    }

    public void setTitle(CharSequence text) {
        mTitleText.setText(text);
    }

}
