/*
 * Exposes the title and text views of this layout, found by id in the constructor. No variables or
 * observed fields exist, so the binding's only state is a dirty flag. invalidateAll raises it and
 * requests a rebind, executeBindings lowers it, and hasPendingBindings reports it.
 */
package com.velreria.beyond.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.beyond.R;

/**
 * Binding of layout/onboarding_deals, in the shape the data-binding compiler gives it.
 */
public class OnboardingDealsBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView text;
    private boolean mDirty = true;

    public OnboardingDealsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.title = root.findViewById(R.id.title);
        this.text = root.findViewById(R.id.text);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, since the layout declares none.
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
        // No view is written here; the pass only marks the binding as up to date.
        mDirty = false;
    }
}
