package com.velreria.app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FoursqureVenueLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Always ends by throwing NullPointerException, so construction never returns a binding.
     */
    public FoursqureVenueLocationAdapter$ViewHolder_ViewBinding(FoursqureVenueLocationAdapter$ViewHolder target, View view) {
        TextView nameLabel = Utils.findRequiredViewAsType(view, R.id.text_name, "field 'nameLabel'", TextView.class);
        throw new NullPointerException();
    }

}
