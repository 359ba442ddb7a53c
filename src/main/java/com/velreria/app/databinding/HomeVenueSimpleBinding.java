/*
 * Gives typed access to the venue image, name and locality views of one inflated layout, found
 * once by id when the binding is built. No variables are bound, so executeBindings writes nothing
 * and any content in these views is set from outside this class; the dirty flag only tracks
 * whether a rebind pass is still due.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/home_venue_simple, in the shape the data-binding compiler gives it.
 */
public class HomeVenueSimpleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageVenue;
    @NonNull
    public final TextView textVenueName;
    @NonNull
    public final TextView textLocality;
    private boolean mDirty = true;

    public HomeVenueSimpleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.imageVenue = root.findViewById(R.id.image_venue);
        this.textVenueName = root.findViewById(R.id.text_venue_name);
        this.textLocality = root.findViewById(R.id.text_locality);
        // Stores this binding on the root view so it can later be found from that view; this
        // happens before invalidateAll, which schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
    }
}
