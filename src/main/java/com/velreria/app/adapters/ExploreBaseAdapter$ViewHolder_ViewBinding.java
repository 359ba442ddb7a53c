/*
 * Binds ExploreBaseAdapter.ViewHolder's image, name, selection indicator and divider from a row
 * view; the divider is fetched as a plain View with no type cast. Each id is required, so a row
 * layout lacking one fails in the constructor. unbind nulls all four fields and can run once
 * before throwing IllegalStateException.
 */
package com.velreria.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class ExploreBaseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExploreBaseAdapter.ViewHolder target;

    public ExploreBaseAdapter$ViewHolder_ViewBinding(ExploreBaseAdapter.ViewHolder target, View view) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        target.selectIndicator = Utils.findRequiredViewAsType(view, R.id.select_indicator, "field 'selectIndicator'", ImageView.class);
        target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        ExploreBaseAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.selectIndicator = null;
        target.divider = null;
    }
}
