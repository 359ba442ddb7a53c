/*
 * Binds the view with id toolbar from the given root view into a FoodReburpsActivity's toolbar
 * field, and clears it on unbind.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FoodReburpsActivity_ViewBinding implements Unbinder {

    private FoodReburpsActivity target;


    public FoodReburpsActivity_ViewBinding(FoodReburpsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FoodReburpsActivity target = this.target;
        // Clearing the target on the first unbind makes any repeat call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }

}
