/*
 * Exposes the venue picker's search input and Epoxy list, looked up once in the constructor. No
 * variables are bound, so the owner wires text changes and list models through these fields.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.velreria.app.R;

/**
 * Binding of layout/fragment_venue_select, in the shape the data-binding compiler gives it.
 */
public class FragmentVenueSelectBinding extends ViewDataBinding {
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    private boolean mDirty = true;

    public FragmentVenueSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.searchInput = root.findViewById(R.id.searchInput);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentVenueSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Unlike the hand-built inflate methods elsewhere in the document, this one lets
        // DataBindingUtil inflate the layout, attach it per attachToRoot and create the binding.
        // With a null root the inflater simply does not attach, rather than calling addView on
        // null.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_venue_select, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so false is returned for every id.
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
        // Only clears the flag, so text typed into searchInput is never reset by a rebind.
        mDirty = false;
    }
}
