/*
 * Binds the ScaledImageView and title TextView of a VenueFooterItem from the given view, failing
 * if either id is missing or has the wrong type; unbind clears the target and then both fields.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.images.ScaledImageView;

public class VenueFooterItem_ViewBinding implements Unbinder {
    private VenueFooterItem target;

    public VenueFooterItem_ViewBinding(VenueFooterItem target, View view) {
        this.target = target;
        target.mImage = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", ScaledImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VenueFooterItem target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes any later unbind return early.
        this.target = null;
        target.mImage = null;
        target.mTitle = null;
    }
}
