/*
 * Binds FoursqureVenueLocationAdapter.ViewHolder's nameLabel field to the required R.id.text_name
 * text view in a row. unbind clears that field and the stored target, and throws
 * IllegalStateException if called a second time.
 */
package com.velreria.app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FoursqureVenueLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FoursqureVenueLocationAdapter.ViewHolder target;

    public FoursqureVenueLocationAdapter$ViewHolder_ViewBinding(FoursqureVenueLocationAdapter.ViewHolder target, View view) {
        this.target = target;
        target.nameLabel = Utils.findRequiredViewAsType(view, R.id.text_name, "field 'nameLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        FoursqureVenueLocationAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameLabel = null;
    }
}
