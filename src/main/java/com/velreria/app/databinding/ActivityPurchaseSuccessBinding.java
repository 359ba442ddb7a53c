/*
 * Exposes the purchase-success screen's title, subtitle and done button and an upgrade footer with
 * its text and call-to-action button. No variables are bound, so callers set text and listeners
 * through the public fields.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/activity_purchase_success, in the shape the data-binding compiler gives it.
 */
public class ActivityPurchaseSuccessBinding extends ViewDataBinding {
    @NonNull
    public final TextView successTitle;
    @NonNull
    public final TextView successSubtitle;
    @NonNull
    public final Button doneButton;
    @NonNull
    public final ConstraintLayout upgradeFooter;
    @NonNull
    public final TextView upgradeText;
    @NonNull
    public final Button upgradeCta;
    private boolean mDirty = true;

    public ActivityPurchaseSuccessBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange never has work to do.
        super(bindingComponent, root, 0);
        this.successTitle = root.findViewById(R.id.successTitle);
        this.successSubtitle = root.findViewById(R.id.successSubtitle);
        this.doneButton = root.findViewById(R.id.doneButton);
        this.upgradeFooter = root.findViewById(R.id.upgradeFooter);
        this.upgradeText = root.findViewById(R.id.upgradeText);
        this.upgradeCta = root.findViewById(R.id.upgradeCta);
        // Tags the root so the binding can be fetched from the inflated view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables in this layout; every id is rejected.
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
        // Apart from clearing the flag the pass is empty, so listeners that callers set on
        // doneButton or upgradeCta are never overwritten by a rebind.
        mDirty = false;
    }
}
