package com.velreria.app.views.texts;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

/**
 * Image with a caption. The getters expose the bound child views.
 */
public class ImageTextView extends RelativeLayout {

    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.text)
    TextView mTextView;

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextViewText(String text) {
        mTextView.setText(text);
    }

    /**
     * TextView.setText(int) takes a string resource id, not a number to display.
     */
    public void setTextViewText(int text) {
        mTextView.setText(text);
    }

    protected ImageTextView() {
        super(null);
    }
}
