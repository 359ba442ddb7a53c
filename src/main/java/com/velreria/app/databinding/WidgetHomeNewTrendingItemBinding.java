/*
 * Holds references to a title, three venue text views and a see-all button, which callers fill in.
 * The binding has no variables, and its pass only clears the dirty flag. Its inflate method builds
 * the binding directly rather than through DataBindingUtil.inflate, then stores it as the root
 * view's plain tag.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/widget_home_new_trending_item, in the shape the data-binding compiler gives it; a title over up to three venues, with a search for the rest.
 */
public class WidgetHomeNewTrendingItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView venueA;
    @NonNull
    public final TextView venueB;
    @NonNull
    public final TextView venueC;
    @NonNull
    public final Button seeAll;
    private boolean mDirty = true;

    public WidgetHomeNewTrendingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.title = root.findViewById(R.id.title);
        this.venueA = root.findViewById(R.id.venueA);
        this.venueB = root.findViewById(R.id.venueB);
        this.venueC = root.findViewById(R.id.venueC);
        this.seeAll = root.findViewById(R.id.seeAll);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static WidgetHomeNewTrendingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching still takes layout params from a given parent and leaves
        // adding the view to the next step. When attachToParent is true, parent must be non-null,
        // or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.widget_home_new_trending_item, parent, false);
        if (attachToParent) parent.addView(root);
        // The binding is built with the default binding component; the constructor runs the view
        // lookups, tags the root and schedules the first pass.
        WidgetHomeNewTrendingItemBinding binding = new WidgetHomeNewTrendingItemBinding(DataBindingUtil.getDefaultComponent(), root);
        // Sets the plain view tag to the binding, whichever tag setRootTag used, so a getTag call
        // on the root returns this object.
        root.setTag(binding);
        return binding;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id returns false.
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
        // Only the flag is cleared; the views keep whatever callers wrote into them.
        mDirty = false;
    }
}
