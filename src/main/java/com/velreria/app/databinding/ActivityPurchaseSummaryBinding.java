/*
 * Typed handles to the purchase summary screen's coordinator, toolbar, swipe-refresh container and
 * Epoxy list. No variables are bound, so rebinding only toggles the dirty flag.
 */
package com.velreria.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.velreria.app.R;

/**
 * Binding of layout/activity_purchase_summary, in the shape the data-binding compiler gives it.
 */
public class ActivityPurchaseSummaryBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    private boolean mDirty = true;

    public ActivityPurchaseSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, matching the constant false from onFieldChange.
        super(bindingComponent, root, 0);
        this.coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
        // Starts dirty; the first bind pass clears the flag without touching any view.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id gets false and setting one through this generic path has
        // no effect.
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
        // Leaves the views as callers set them, since refresh state and list content are not bound
        // here.
        mDirty = false;
    }
}
