/*
 * Binds one checkbox row to a neighbourhood. setModel and setViewModel each store their value,
 * mark the binding dirty, notify observers of that property and request a rebind; setVariable
 * routes to them by id. When the pass runs, executeBindings clears the flag and sets the checkbox
 * text from the model's name.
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
import com.velreria.app.feature.selectneighbourhood.NeighbourhoodViewModel;
import com.velreria.app.models.Neighbourhood;

/**
 * Binding of layout/item_select_neighbourhood, in the shape the data-binding compiler gives it.
 */
public class ItemSelectNeighbourhoodBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkbox;
    @Nullable
    protected Neighbourhood mModel;
    @Nullable
    protected NeighbourhoodViewModel mViewModel;
    private boolean mDirty = true;

    public ItemSelectNeighbourhoodBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Requires the inflated root to be a CheckBox, since it is cast directly rather than found
        // by id.
        this.checkbox = (CheckBox) root;
        setRootTag(root);
        invalidateAll();
    }

    public void setModel(@Nullable Neighbourhood model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setViewModel(@Nullable NeighbourhoodViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            // Returns true once a known id is handled; a value of the wrong type for that id fails
            // the cast with ClassCastException.
            setModel((Neighbourhood) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((NeighbourhoodViewModel) variable);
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
        // With no model the text is set to null, leaving the label empty; a model named Riverside
        // gives the label Riverside.
        checkbox.setText(mModel != null ? mModel.getName() : null);
    }
}
