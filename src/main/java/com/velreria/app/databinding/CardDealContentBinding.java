/*
 * Exposes a card's title, text and button, each looked up once by id, for callers to fill and
 * wire. With no variables and no observed fields, the binding cycle only tracks whether a bind is
 * pending.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.velreria.app.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/card_deal_content, in the shape the data-binding compiler gives it.
 */
public class CardDealContentBinding extends ViewDataBinding {
    @NonNull
    public final TextView cardTitle;
    @NonNull
    public final TextView cardText;
    @NonNull
    public final Button cardButton;
    private boolean mDirty = true;

    public CardDealContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots: nothing in the layout is watched.
        super(bindingComponent, root, 0);
        // Lookups happen once in the constructor, so callers reuse these views.
        this.cardTitle = root.findViewById(R.id.cardTitle);
        this.cardText = root.findViewById(R.id.cardText);
        this.cardButton = root.findViewById(R.id.cardButton);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Marked dirty before the rebind request, so pending work shows until the bind runs.
        mDirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag; title, text and button keep what the caller set.
        mDirty = false;
    }
}
