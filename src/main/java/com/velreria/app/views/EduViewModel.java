/*
 * Epoxy model for one education row. Chained setters store the image, message and button text
 * resource ids and a click listener. buildView creates an EduView that fills the parent's width
 * and wraps its height. bind pushes the four stored values into it each time the row is bound.
 */
package com.velreria.app.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;

/**
 * An education row in an Epoxy list: a picture, a message and a button, shown in an {@link EduView}.
 */
public class EduViewModel extends EpoxyModel<EduView> {

    private View.OnClickListener onButtonClick;
    @DrawableRes private int image;
    @StringRes private int message;
    @StringRes private int buttonText;

    public EduViewModel onButtonClick(View.OnClickListener listener) {
        this.onButtonClick = listener;
        return this;
    }

    public EduViewModel image(@DrawableRes int image) {
        this.image = image;
        return this;
    }

    public EduViewModel message(@StringRes int message) {
        this.message = message;
        return this;
    }

    public EduViewModel buttonText(@StringRes int buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    @Override
    protected int getDefaultLayout() {
        // Zero names no layout resource; buildView supplies the view instead.
        return 0;
    }

    @Override
    public EduView buildView(@NonNull ViewGroup parent) {
        EduView view = new EduView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(@NonNull EduView view) {
        // Values never set reach the view as resource id 0 or a null listener.
        view.setEduImageResource(image);
        view.setEduText(message);
        view.setButtonText(buttonText);
        view.setButtonOnClickListener(onButtonClick);
    }
}
