/*
 * Binds the select_payment_payment_source row layout and exposes its brand icon, card label and
 * delete button, each found by id once at construction. No variable or observed field feeds these
 * views, so executeBindings changes none of them and only clears the dirty flag that invalidateAll
 * set.
 */
package com.velreria.beyond.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.beyond.R;

/**
 * Binding of layout/select_payment_payment_source, in the shape the data-binding compiler gives it.
 */
public class SelectPaymentPaymentSourceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView brandIcon;
    @NonNull
    public final TextView cardLabel;
    @NonNull
    public final TextView deleteButton;
    /**
     * Starts true and is set again by the constructor's invalidateAll; hasPendingBindings reports
     * it until the scheduled rebind runs.
     */
    private boolean mDirty = true;

    public SelectPaymentPaymentSourceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.brandIcon = root.findViewById(R.id.brandIcon);
        this.cardLabel = root.findViewById(R.id.cardLabel);
        this.deleteButton = root.findViewById(R.id.deleteButton);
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
