/*
 * Binds VenueHistoryActivity's header and toolbar fields to views found in a given root view, and
 * unbind clears them again. The constructor fails if either required view is missing or has the
 * wrong type.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.TitlesubHeader;

public class VenueHistoryActivity_ViewBinding implements Unbinder {
    private VenueHistoryActivity target;

    public VenueHistoryActivity_ViewBinding(VenueHistoryActivity target, View view) {
        this.target = target;
        target.mHeader = Utils.findRequiredViewAsType(view, R.id.header, "field 'mHeader'", TitlesubHeader.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        VenueHistoryActivity target = this.target;
        // The first unbind sets target to null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.toolbar = null;
    }
}
