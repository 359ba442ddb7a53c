/*
 * Exposes the title and status text views of one deal row, found once by id under the root when
 * the binding is built. No variables are accepted and the binding pass only resets the dirty flag,
 * so any text on them comes from outside this class.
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
 * Binding of layout/list_item_beyond_deal, in the shape the data-binding compiler gives it.
 */
public class ListItemBeyondDealBinding extends ViewDataBinding {
    /**
     * findViewById searches the root and its descendants, so these ids must exist in the inflated
     * layout for the fields to be non-null.
     */
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textStatus;
    private boolean mDirty = true;

    public ListItemBeyondDealBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.textTitle = root.findViewById(R.id.textTitle);
        this.textStatus = root.findViewById(R.id.textStatus);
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
