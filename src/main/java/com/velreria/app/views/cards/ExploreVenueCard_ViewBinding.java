/*
 * Binds ExploreVenueCard's single cell field to its view by id and clears it on unbind. Binding
 * fails if the view is missing or is not an ExploreVenueCellView.
 */
package com.velreria.app.views.cards;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.ExploreVenueCellView;

public class ExploreVenueCard_ViewBinding implements Unbinder {
    private ExploreVenueCard target;

    public ExploreVenueCard_ViewBinding(ExploreVenueCard target, View source) {
        this.target = target;

        target.simpleCell = Utils.findRequiredViewAsType(source, R.id.simple_cell, "field 'simpleCell'", ExploreVenueCellView.class);
    }

    @Override
    public void unbind() {
        ExploreVenueCard target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleCell = null;
    }
}
