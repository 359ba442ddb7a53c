/*
 * Wraps the single radio button of the layout, found by id in the constructor. The layout binds no
 * variables and observes no fields, so setVariable and onFieldChange return false. The only state
 * is a dirty flag, set by invalidateAll and cleared by executeBindings.
 */
package com.velreria.beyond.databinding;

import android.view.View;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.beyond.R;

/**
 * Binding of layout/feedback_choice, in the shape the data-binding compiler gives it.
 */
public class FeedbackChoiceBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton choiceButton;
    private boolean mDirty = true;

    public FeedbackChoiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.choiceButton = root.findViewById(R.id.choiceButton);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind as soon as it is built.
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
