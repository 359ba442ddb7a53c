/*
 * Card that shows a venue in an ExploreVenueCellView: its avatar, name, street, a
 * neighbourhood-and-category line, and an open or closed indicator. The venue is stored by
 * setVenue and drawn by bindVenue; setVenueAndBind does both but ignores null.
 */
package com.velreria.app.views.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Venue;
import com.velreria.app.views.ExploreVenueCellView;

import java.util.List;
import java.util.Random;

public class ExploreVenueCard extends LinearLayout {

    @BindView(R.id.simple_cell)
    ExploreVenueCellView simpleCell;

    private Venue venue;

    public ExploreVenueCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_explore_venue_card, this, true);
        ButterKnife.bind(this);
    }

    public void bindVenue() {
        // Nothing changes until a venue is set.
        if (null == venue) return;
        ImageLoader.loadAvatar(simpleCell.getAvatarImage(), venue.getAvatarUrl());
        simpleCell.setTitle(venue.name());
        simpleCell.setSubtitle(venue.getVenueLocation().getStreet());

        List<Venue.VenueCategory> cat = venue.getCategories();
        StringBuilder info = new StringBuilder();
        info.append(venue.getVenueLocation().getNeighbourhood());
        if (cat != null && !cat.isEmpty()) {
            // A category is picked at random on each bind, so binding the same venue again may
            // show a different one.
            int randomCategoryIndex = new Random().nextInt(cat.size());
            // Example: with a neighbourhood of Downtown and categories Cafe and Bar, the line
            // becomes "Downtown · Cafe" or "Downtown · Bar"; with no categories, only the
            // neighbourhood.
            info.append(" \u00B7 ");
            info.append(cat.get(randomCategoryIndex).name);
        }

        if (TextUtils.isEmpty(info.toString())) {
            simpleCell.getSubSubtitleText().setVisibility(View.GONE);
        } else {
            simpleCell.setSubSubtitleText(info.toString());
        }

        // Boxed on purpose: null hides the indicator, while true or false shows the open or closed
        // text with a green or red dot at its end.
        Boolean openNow = venue.isOpenNow();
        if (null == openNow) {
            simpleCell.getTextIndicator().setVisibility(View.GONE);
        } else {
            simpleCell.getTextIndicator().setVisibility(View.VISIBLE);
            if (openNow) {
                simpleCell.setTextIndicator(getContext().getString(R.string.open_now));
                simpleCell.getTextIndicator().setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.circle_green), null);
            } else {
                simpleCell.setTextIndicator(getContext().getString(R.string.closed_now));
                simpleCell.getTextIndicator().setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.circle_red), null);
            }
        }

    }

    public void setVenueAndBind(Venue venue) {
        // A null venue is ignored and the previous one is kept; setVenue has no such check.
        if (null == venue) return;
        this.venue = venue;
        bindVenue();
    }

    public ExploreVenueCellView getSimpleCell() {
        return simpleCell;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }
}
