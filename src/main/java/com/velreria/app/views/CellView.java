/*
 * Reusable list row that inflates a cell layout with an avatar, badge, title, subtitle and time,
 * and applies styled attributes from XML. The constructor reads the CELL_VIEW attributes after
 * binding so the views it adjusts already exist. Index 3 and index 2 make the title and subtitle
 * single-line with an end ellipsis, and indexes 0 and 1 set the avatar's height and width,
 * defaulting to the thumbnail dimension. addAccessoryView lets subclasses pin an extra view to the
 * right edge and keeps the title to its left.
 */
package com.velreria.app.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.Styleables;
import com.velreria.app.helpers.AppHelper;

public class CellView extends RelativeLayout {

    @BindView(R.id.image_avatar) ImageView mAvatarImage;
    @BindView(R.id.ic_badge) ImageView mBadgeIcon;
    @BindView(R.id.text_title) TextView mTitleText;
    @BindView(R.id.text_subtitle) TextView mSubtitleText;
    @BindView(R.id.text_time) TextView mTime;

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attribute handling below, which dereferences the bound views.
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CELL_VIEW, 0 ,0);
        if (array.getBoolean(3, false)) {
            mTitleText.setSingleLine(); mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (array.getBoolean(2, false)) {
            mSubtitleText.setSingleLine(); mSubtitleText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // An explicit size wins on each side; otherwise both use R.dimen.thumbnail, which gives a
        // square avatar.
        int h = array.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.thumbnail));
        int w = array.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.thumbnail));
        ViewGroup.LayoutParams lp = mAvatarImage.getLayoutParams();
        lp.height = h; lp.width = w;
        mAvatarImage.setLayoutParams(lp);
        // Recycles the TypedArray once all four values have been read.
        array.recycle();
        requestLayout();
    }

    private void init() {
        // Attaches the layout to this view, then binds fields by id; ButterKnife finds
        // CellView_ViewBinding to do the lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_cell_view, this, true);
        ButterKnife.bind(this);
    }

    public ImageView getAvatarImage() {
        return mAvatarImage;
    }

    public ImageView getBadgeIcon() {
        return mBadgeIcon;
    }

    public TextView getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getTimeText() {
        return mTime;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    public void setSubtitle(CharSequence text) {
        mSubtitleText.setText(text);
    }

    public void setTime(CharSequence text) {
        mTime.setText(text);
    }

    public void setTitle(CharSequence text) {
        mTitleText.setText(text);
    }

    // side: 1 aligns to the title's top, 2 to the title's bottom, anything else centers vertically
    @TargetApi(17)
    protected void addAccessoryView(View view, int side) {
        // The accessory needs an id for the title's LEFT_OF rule. On API 17 and above a unique one
        // is generated; below that a single fixed resource id is used.
        if (view.getId() == View.NO_ID)
            if (AppHelper.isSdkAtLeast(17)) {
                view.setId(View.generateViewId());
            } else {
                view.setId(R.id.unknown);
            }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        switch (side) {
            case 2:
                lp.addRule(ALIGN_BOTTOM, mTitleText.getId());
                break;
            case 1:
                lp.addRule(ALIGN_TOP, mTitleText.getId());
                break;
            default:
                lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
        }
        view.setLayoutParams(lp);
        addView(view);
        // Reuses the title's existing params so its other rules stay, adding only LEFT_OF the new
        // view; a second accessory replaces this LEFT_OF rule, because addRule overwrites the same
        // verb.
        lp = (LayoutParams) mTitleText.getLayoutParams();
        lp.addRule(LEFT_OF, view.getId());
        mTitleText.setLayoutParams(lp);
    }

}
