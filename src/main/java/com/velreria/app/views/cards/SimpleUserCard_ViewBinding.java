/*
 * Binds SimpleUserCard's single cell field to its view by id and clears it on unbind. Binding
 * fails if the view is missing or is not a SimpleUserCellView.
 */
package com.velreria.app.views.cards;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.SimpleUserCellView;

public class SimpleUserCard_ViewBinding implements Unbinder {
    private SimpleUserCard target;

    public SimpleUserCard_ViewBinding(SimpleUserCard target, View source) {
        this.target = target;

        target.simpleCell = Utils.findRequiredViewAsType(source, R.id.simple_cell, "field 'simpleCell'", SimpleUserCellView.class);
    }

    @Override
    public void unbind() {
        SimpleUserCard target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleCell = null;
    }
}
