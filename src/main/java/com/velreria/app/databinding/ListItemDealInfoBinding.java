/*
 * Looks up the infoText view in the inflated root and tracks whether a rebind is due; with no
 * variables, a rebind pass only clears the mDirty flag that construction and invalidateAll set.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.TextView;
import com.velreria.app.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/list_item_deal_info, in the shape the data-binding compiler gives it.
 */
public class ListItemDealInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView infoText;
    private boolean mDirty = true;

    public ListItemDealInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // root must hold a view with this id, since findViewById gives null for an id it cannot
        // find.
        this.infoText = root.findViewById(R.id.infoText);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so callers get false for every id.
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
