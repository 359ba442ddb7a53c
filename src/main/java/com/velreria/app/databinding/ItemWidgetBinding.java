/*
 * Binds a header text above a RecyclerView, both found by id in the constructor, and adds a static
 * inflate helper that builds the layout and the binding together. No variables are bound and the
 * binding pass only clears the dirty flag, so anything shown in these views is set from outside
 * this class.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.velreria.app.R;

/**
 * Binding of layout/item_widget, in the shape the data-binding compiler gives it; a header over a horizontal list.
 */
public class ItemWidgetBinding extends ViewDataBinding {
    @NonNull
    public final TextView header;
    @NonNull
    public final RecyclerView recyclerView;
    private boolean mDirty = true;

    public ItemWidgetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.header = root.findViewById(R.id.header);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static ItemWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the layout root rather than
        // the parent, then attaches by hand when asked; attachToParent true therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_widget, parent, false);
        if (attachToParent) parent.addView(root);
        // Uses the app-wide default binding component, which is null if none was set.
        ItemWidgetBinding binding = new ItemWidgetBinding(DataBindingUtil.getDefaultComponent(), root);
        root.setTag(binding);
        return binding;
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
