/*
 * Binds one timing row of the address card, pairing a day label with its hours text; both views
 * are found by id when the binding is constructed. Nothing is bound from data, so the two texts
 * are written from outside and the binding pass only resets the dirty flag.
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
 * Binding of layout/item_address_card_timing, in the shape the data-binding compiler gives it.
 */
public class ItemAddressCardTimingBinding extends ViewDataBinding {
    @NonNull
    public final TextView textDay;
    @NonNull
    public final TextView textHours;
    /**
     * True from construction until the first executeBindings; invalidateAll sets it again each
     * time it is called.
     */
    private boolean mDirty = true;

    public ItemAddressCardTimingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.textDay = root.findViewById(R.id.textDay);
        this.textHours = root.findViewById(R.id.textHours);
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
