/*
 * Holds the title, text and doneButton views, each looked up by id once at construction. With no
 * variables or observed fields, setVariable and onFieldChange return false. Rebinding comes down
 * to one dirty flag that invalidateAll sets, executeBindings clears and hasPendingBindings reads.
 */
package com.velreria.beyond.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.beyond.R;

/**
 * Binding of layout/onboarding_order, in the shape the data-binding compiler gives it.
 */
public class OnboardingOrderBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView text;
    @NonNull
    public final Button doneButton;
    /**
     * Begins true, so the binding is pending until its first executeBindings.
     */
    private boolean mDirty = true;

    public OnboardingOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.title = root.findViewById(R.id.title);
        this.text = root.findViewById(R.id.text);
        this.doneButton = root.findViewById(R.id.doneButton);
        setRootTag(root);
        // Runs last, after every view field is assigned, and schedules the first rebind.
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
