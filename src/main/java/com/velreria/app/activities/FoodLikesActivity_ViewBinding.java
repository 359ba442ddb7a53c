package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FoodLikesActivity_ViewBinding implements Unbinder {

    private FoodLikesActivity target;

    public FoodLikesActivity_ViewBinding(FoodLikesActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        FoodLikesActivity target = this.target;
        // Unbinding twice throws. The target reference is dropped first so the toolbar is released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
