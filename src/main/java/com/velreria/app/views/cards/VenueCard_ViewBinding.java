package com.velreria.app.views.cards;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.images.ScaledImageView;

/**
 * The image_item lookup throws if the layout lacks a ScaledImageView with that id.
 */
public class VenueCard_ViewBinding implements Unbinder {

    public VenueCard_ViewBinding(VenueCard target, View source) {
        ScaledImageView itemImage = Utils.findRequiredViewAsType(source, R.id.image_item, "field 'mItemImage'", ScaledImageView.class);
        // VenueCard has no field left to receive the view
        throw null;
    }

    @Override
    public void unbind() {
        // Construction always throws, so no binding is ever made to clear.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
