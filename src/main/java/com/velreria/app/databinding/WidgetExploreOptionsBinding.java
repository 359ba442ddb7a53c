/*
 * Exposes the categories and neighbourhoods buttons of the explore options layout to callers, who
 * attach their own handlers. The binding has no variables, and its pass only clears the dirty
 * flag.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/widget_explore_options, in the shape the data-binding compiler gives it.
 */
public class WidgetExploreOptionsBinding extends ViewDataBinding {
    @NonNull
    public final Button categories;
    @NonNull
    public final Button neighbourhoods;
    private boolean mDirty = true;

    public WidgetExploreOptionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each button is looked up once at construction, so callers read these public fields
        // instead of searching the tree again.
        this.categories = root.findViewById(R.id.categories);
        this.neighbourhoods = root.findViewById(R.id.neighbourhoods);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since the layout takes no variables.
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
        // Marking the pass done is all that happens here.
        mDirty = false;
    }
}
