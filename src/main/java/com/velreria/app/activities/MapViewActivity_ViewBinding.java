/*
 * Binds the view with id toolbar from the given root view into a MapViewActivity's toolbar field,
 * and clears it again on unbind.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class MapViewActivity_ViewBinding implements Unbinder {

    private MapViewActivity target;


    public MapViewActivity_ViewBinding(MapViewActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MapViewActivity target = this.target;
        // The target reference is cleared on the first unbind, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }

}
