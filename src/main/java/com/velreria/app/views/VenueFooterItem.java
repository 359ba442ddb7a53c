/*
 * Displays one venue as an avatar image plus its name inside a FrameLayout. setVenue stores a
 * non-null venue, and bindVenue then passes its avatar URL to ImageLoader and its name to the
 * title.
 */
package com.velreria.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Venue;
import com.velreria.app.views.images.ScaledImageView;

public class VenueFooterItem extends FrameLayout
{
	@BindView(R.id.image)
    ScaledImageView mImage;
	@BindView(R.id.title)
    TextView mTitle;
    private Venue venue;

    public VenueFooterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.widget_venue_footer_item, this, true);
        ButterKnife.bind(this);
    }

    private void bindVenue() {
        // Covers the case where no venue has been set yet.
        if (this.venue == null) {
            return;
        }
        ImageLoader.loadAvatar(this.mImage, this.venue.getAvatarUrl());
        this.mTitle.setText(this.venue.name());
    }

    public void setVenue(Venue val) {
        // A null venue is ignored, so the item keeps showing the previous venue instead of
        // clearing it.
        if (val == null) {
            return;
        }
        this.venue = val;
        this.bindVenue();
    }
}
