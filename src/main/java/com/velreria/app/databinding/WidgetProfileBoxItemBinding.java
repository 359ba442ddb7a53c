/*
 * Gives access to the one BoxGridItem found by id in the layout. There are no variables, so the
 * only state kept is the dirty flag that invalidateAll raises and the binding pass lowers.
 */
package com.velreria.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;
import com.velreria.app.views.boxes.BoxGridItem;

/**
 * Binding of layout/widget_profile_box_item, in the shape the data-binding compiler gives it.
 */
public class WidgetProfileBoxItemBinding extends ViewDataBinding {
    @NonNull
    public final BoxGridItem boxItem;
    private boolean mDirty = true;

    public WidgetProfileBoxItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The item is looked up once here and kept, so callers reach it without a search of their
        // own.
        this.boxItem = root.findViewById(R.id.boxItem);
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
        // Nothing is written to boxItem here; clearing the flag is all the pass does.
        mDirty = false;
    }
}
