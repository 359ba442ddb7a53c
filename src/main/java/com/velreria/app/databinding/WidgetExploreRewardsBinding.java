/*
 * Holds no view references or variables. The binding tags the layout's root so it can be recovered
 * from the view, and keeps one dirty flag that an empty pass resets.
 */
package com.velreria.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/widget_explore_rewards, in the shape the data-binding compiler gives it: no views with ids, no variables.
 */
public class WidgetExploreRewardsBinding extends ViewDataBinding {
    private boolean mDirty = true;

    public WidgetExploreRewardsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        // The binding stays dirty, with a pass scheduled, until the first pass runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are known, so none are accepted.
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
        // Resets the flag; there is nothing else to bind.
        mDirty = false;
    }
}
