/*
 * Wraps a card layout whose root is the card itself, with an image, a title and a subtitle found
 * by id inside it. inflate builds the view and tags it with the binding. With no variables,
 * invalidateAll only raises a dirty flag and asks for a rebind, and the binding pass lowers the
 * flag.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/widget_home_wishlist_explore_item, in the shape the data-binding compiler gives it; a venue of the owner's wishlist.
 */
public class WidgetHomeWishlistExploreItemBinding extends ViewDataBinding {
    @NonNull
    public final View card;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    private boolean mDirty = true;

    public WidgetHomeWishlistExploreItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The card is the root view itself, not a child, so a click listener or background set on
        // card acts on the whole item.
        this.card = (View) root;
        this.image = root.findViewById(R.id.image);
        this.title = root.findViewById(R.id.title);
        this.subtitle = root.findViewById(R.id.subtitle);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static WidgetHomeWishlistExploreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added on the next line when attachToParent is
        // true, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_home_wishlist_explore_item, parent, false);
        if (attachToParent) parent.addView(root);
        WidgetHomeWishlistExploreItemBinding binding = new WidgetHomeWishlistExploreItemBinding(DataBindingUtil.getDefaultComponent(), root);
        // This sets the plain tag as well, so getTag() on the root gives the binding back.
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
