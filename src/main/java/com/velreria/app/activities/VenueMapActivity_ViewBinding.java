/*
 * Binds VenueMapActivity's toolbar field to the required R.id.toolbar view in the given root, and
 * unbind clears it. A second unbind throws IllegalStateException because the first call nulls the
 * target reference.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class VenueMapActivity_ViewBinding implements Unbinder {
    private VenueMapActivity target;

    public VenueMapActivity_ViewBinding(VenueMapActivity target, View view) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        VenueMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
