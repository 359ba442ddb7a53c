/*
 * Prompt panel built in code that shows an image, a text and a button inflated from
 * widget_edu_view. Each part is set through a resource id or a click listener.
 */
package com.velreria.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;

public class EduView extends LinearLayout {

    @BindView(R.id.button) Button mButton;
    @BindView(R.id.image) ImageView mImage;
    @BindView(R.id.text) TextView mText;

    /**
     * There is only a code constructor with no AttributeSet, so LayoutInflater cannot create this
     * view from XML.
     */
    public EduView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_edu_view, this, true);
        // Binds after inflation so the three fields refer to the inflated children.
        ButterKnife.bind(this);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    /**
     * Takes a string resource id rather than literal text.
     */
    public void setButtonText(@StringRes int resId) {
        mButton.setText(resId);
    }

    public void setEduImageResource(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }

    public void setEduText(@StringRes int resId) {
        mText.setText(resId);
    }

}
