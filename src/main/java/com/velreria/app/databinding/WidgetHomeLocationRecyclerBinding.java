/*
 * Gives callers direct references to a home location widget: a header row, the neighbourhood
 * label, a refresh button and two RecyclerViews. The binding sets no data itself. Callers fill the
 * views and attach adapters through the public fields, and the binding pass only clears its dirty
 * flag.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.velreria.app.R;

/**
 * Binding of layout/widget_home_location_recycler, in the shape the data-binding compiler gives it.
 */
public class WidgetHomeLocationRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout widgetHeader;
    @NonNull
    public final TextView neighbourhood;
    @NonNull
    public final Button refresh;
    @NonNull
    public final RecyclerView knownFor;
    @NonNull
    public final RecyclerView widgets;
    private boolean mDirty = true;

    public WidgetHomeLocationRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The field is named widgetHeader but the lookup uses the id widget_header, so renaming
        // that id must be mirrored on this line.
        this.widgetHeader = root.findViewById(R.id.widget_header);
        this.neighbourhood = root.findViewById(R.id.neighbourhood);
        this.refresh = root.findViewById(R.id.refresh);
        this.knownFor = root.findViewById(R.id.knownFor);
        this.widgets = root.findViewById(R.id.widgets);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so none are accepted.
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
        // Nothing is bound from data; clearing the flag ends the pass.
        mDirty = false;
    }
}
