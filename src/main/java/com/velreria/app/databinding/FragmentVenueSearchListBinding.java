/*
 * Exposes the venue-search list's swipe-refresh container and RecyclerView, found by their
 * snake_case ids in the constructor. No variables are bound, so the owner supplies the adapter and
 * the refresh handling through these fields.
 */
package com.velreria.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.velreria.app.R;

/**
 * Binding of layout/fragment_venue_search_list, in the shape the data-binding compiler gives it.
 */
public class FragmentVenueSearchListBinding extends ViewDataBinding {
    @NonNull
    public final SwipeRefreshLayout fragmentVenueSearchSwipeRefreshLayout;
    @NonNull
    public final RecyclerView fragmentVenueSearchRecyclerView;
    private boolean mDirty = true;

    public FragmentVenueSearchListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The field names are camel-cased forms of these ids. If an id is missing from the layout,
        // findViewById leaves the field null.
        this.fragmentVenueSearchSwipeRefreshLayout = root.findViewById(R.id.fragment_venue_search_swipe_refresh_layout);
        this.fragmentVenueSearchRecyclerView = root.findViewById(R.id.fragment_venue_search_recycler_view);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected with false.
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
        // Only clears the flag; the list and refresh state set by the owner are not touched.
        mDirty = false;
    }
}
