/*
 * Shows one box as a list row with its image and name. The layout is inflated and bound in the
 * constructor, and bind(Box) fills it in; a null box does nothing, so the row keeps whatever it
 * showed before.
 */
package com.velreria.app.views.boxes;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Box;

public class BoxListItem extends LinearLayout {
    @BindView(R.id.image) ImageView mImageView;
    @BindView(R.id.text) TextView mTextView;

    public BoxListItem (Context context) {
        super(context);
        initView();
    }

    private void initView () {
        // With attachToRoot true, this LinearLayout becomes the parent of the inflated views, and
        // binding must follow the inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_box_list_item, this, true);
        ButterKnife.bind(this);
    }

    public void bind (Box box) {
        if (null == box) return;
        ImageLoader.loadImage(mImageView, box.getImageUrl());
        mTextView.setText(box.getName());
    }
}
