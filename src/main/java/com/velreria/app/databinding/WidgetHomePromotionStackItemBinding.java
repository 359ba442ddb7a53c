/*
 * Wraps a layout with a header text over three promotion rows, and holds each row as its own
 * nested binding built on the included view with that id. The static inflate creates the view,
 * attaches it if asked, and tags it with the binding. There are no variables, so the binding pass
 * only clears the dirty flag that invalidateAll sets.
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
import com.velreria.app.R;

/**
 * Binding of layout/widget_home_promotion_stack_item, in the shape the data-binding compiler gives it; a title over up to three promotions.
 */
public class WidgetHomePromotionStackItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView header;
    @NonNull
    public final ListItemPromotionBinding venueA;
    @NonNull
    public final ListItemPromotionBinding venueB;
    @NonNull
    public final ListItemPromotionBinding venueC;
    private boolean mDirty = true;

    public WidgetHomePromotionStackItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.header = root.findViewById(R.id.header);
        // Each nested binding wraps the included row found by id and gets the same binding
        // component as this one.
        this.venueA = new ListItemPromotionBinding(bindingComponent, root.findViewById(R.id.venueA));
        this.venueB = new ListItemPromotionBinding(bindingComponent, root.findViewById(R.id.venueB));
        this.venueC = new ListItemPromotionBinding(bindingComponent, root.findViewById(R.id.venueC));
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static WidgetHomePromotionStackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent's layout params apply.
        // Attaching happens by hand on the next line, so passing true needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_home_promotion_stack_item, parent, false);
        if (attachToParent) parent.addView(root);
        WidgetHomePromotionStackItemBinding binding = new WidgetHomePromotionStackItemBinding(DataBindingUtil.getDefaultComponent(), root);
        // This sets the plain tag as well, so getTag() on the root returns the binding.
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
