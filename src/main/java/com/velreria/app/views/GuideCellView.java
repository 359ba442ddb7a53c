/*
 * Builds a list cell with an image and a title: the constructor inflates a layout into this view
 * and binds the two child fields, after which callers pass an image URL through ImageLoader and
 * set the title text.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.image.ImageLoader;

public class GuideCellView extends LinearLayout {

    @BindView(R.id.image_guide)
    ImageView mGuideImage;
    @BindView(R.id.text_guide_title)
    TextView mGuideTitle;

    public GuideCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        // Inflation has to come before ButterKnife.bind, since binding looks the ids up among this
        // view's children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.widget_guide_title_view, this, true);
        ButterKnife.bind(this);
    }

    public void setGuideImage(String imageUrl) {
        ImageLoader.loadImage(this.mGuideImage, imageUrl);
    }

    public void setGuideTitle(String title) {
        this.mGuideTitle.setText(title);
    }
}
