/*
 * Binds a single checkbox row to a category: setting the model, directly or through setVariable,
 * stores it, marks the binding dirty and requests a rebind, and the binding pass then writes the
 * category's name into the checkbox label. A view model is set the same way and triggers the same
 * rebind, though the pass reads only the model.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.selectcategory.SelectCategoryViewModel;
import com.velreria.app.models.Category;

/**
 * Binding of layout/item_select_category, in the shape the data-binding compiler gives it.
 */
public class ItemSelectCategoryBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkbox;
    @Nullable
    protected Category mModel;
    @Nullable
    protected SelectCategoryViewModel mViewModel;
    private boolean mDirty = true;

    public ItemSelectCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root itself must be the CheckBox; any other root view type makes this cast throw
        // ClassCastException.
        this.checkbox = (CheckBox) root;
        setRootTag(root);
        invalidateAll();
    }

    public void setModel(@Nullable Category model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setViewModel(@Nullable SelectCategoryViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Casts without checking, so a variable of the wrong type for the matched id throws
        // ClassCastException; unknown ids return false and change nothing.
        if (BR.model == variableId) {
            setModel((Category) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((SelectCategoryViewModel) variable);
            return true;
        }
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
        // A null model clears the label; for example a category whose getName returns Parks shows
        // Parks.
        checkbox.setText(mModel != null ? mModel.getName() : null);
    }
}
