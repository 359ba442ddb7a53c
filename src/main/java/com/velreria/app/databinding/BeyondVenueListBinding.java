/*
 * Looks up the name, info and deals text views of a venue row so callers can fill them directly.
 * No variables are bound and nothing is watched, so binds only clear the pending flag. The texts
 * stay as the caller set them.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/beyond_venue_list, in the shape the data-binding compiler gives it: the partner venue's texts, no variables.
 */
public class BeyondVenueListBinding extends ViewDataBinding {
    @NonNull
    public final TextView venueName;
    @NonNull
    public final TextView venueInfo;
    @NonNull
    public final TextView venueDeals;
    private boolean mDirty = true;

    public BeyondVenueListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: no field in this layout is watched.
        super(bindingComponent, root, 0);
        // The three lookups run once here, so later callers use the stored views instead of
        // searching the tree again.
        this.venueName = root.findViewById(R.id.venueName);
        this.venueInfo = root.findViewById(R.id.venueInfo);
        this.venueDeals = root.findViewById(R.id.venueDeals);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Dirty first, then the rebind request, so hasPendingBindings is true until the bind runs.
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected void executeBindings() {
        // Binding writes nothing to the text views; callers set their text themselves.
        mDirty = false;
    }
}
