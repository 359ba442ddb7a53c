/*
 * Holds the picker screen's toolbar, search field, swipe-refresh Epoxy list and apply button and
 * binds no variables. Search, list content and the apply action are all wired by callers through
 * the public fields, and a rebind never changes them.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.velreria.app.R;

/**
 * Binding of layout/activity_select_cat_nei, in the shape the data-binding compiler gives it (both pickers, category and neighbourhood, use it).
 */
public class ActivitySelectCatNeiBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    @NonNull
    public final Button applyButton;
    private boolean mDirty = true;

    public ActivitySelectCatNeiBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.searchView = root.findViewById(R.id.searchView);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.applyButton = root.findViewById(R.id.applyButton);
        // Tags the root so the binding can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is refused with false.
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
        // Clearing the flag is the whole pass, so a query typed into searchView survives
        // rebinding.
        mDirty = false;
    }
}
