/*
 * Binds FilterBar's left and right buttons by id within the root, and nulls both on unbind.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FilterBar_ViewBinding implements Unbinder {
    private FilterBar target;
    public FilterBar_ViewBinding(FilterBar filterBar, View root) {
        this.target = filterBar;
        // Both views are required: a missing id or a view that is not a TextView throws.
        filterBar.mButtonLeft = Utils.findRequiredViewAsType(root, R.id.btn_left, "field 'mButtonLeft'", TextView.class);
        filterBar.mButtonRight = Utils.findRequiredViewAsType(root, R.id.btn_right, "field 'mButtonRight'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterBar target = this.target;
        // A repeated unbind is detected through a null target.
        if (target == null) throw new IllegalStateException("Cannot unbind() twice.");
        target.mButtonLeft = null;
        target.mButtonRight = null;
    }
}
