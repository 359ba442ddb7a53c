/*
 * Binds HomeSimpleVenueLayout's venue name text, venue image and distance text to views found by
 * id under a source view. Each lookup fails if the view is missing or has the wrong type. unbind
 * nulls all three fields and throws IllegalStateException if called after the binding has already
 * been cleared.
 */
package com.velreria.app.views.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class HomeSimpleVenueLayout_ViewBinding implements Unbinder {
    private HomeSimpleVenueLayout target;

    public HomeSimpleVenueLayout_ViewBinding(HomeSimpleVenueLayout target, View source) {
        this.target = target;

        target.mVenueNameView = Utils.findRequiredViewAsType(source, R.id.text_venue_name, "field 'mVenueNameView'", TextView.class);
        target.mVenueImageView = Utils.findRequiredViewAsType(source, R.id.image_venue, "field 'mVenueImageView'", ImageView.class);
        // The text_locality view is the one stored in mDistanceText.
        target.mDistanceText = Utils.findRequiredViewAsType(source, R.id.text_locality, "field 'mDistanceText'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeSimpleVenueLayout target = this.target;
        // target is null after a first unbind, so a second call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVenueNameView = null;
        target.mVenueImageView = null;
        target.mDistanceText = null;
    }
}
