/*
 * Holds typed references to the home tab's header, list, loading placeholder and Beyond views,
 * each looked up by id once in the constructor. No variables are bound, so whatever owns the
 * binding sets all content and listeners through these fields. A rebind changes nothing on screen.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velreria.app.R;

/**
 * Binding of layout/fragment_home_tab, in the shape the data-binding compiler gives it.
 */
public class FragmentHomeTabBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView background;
    @NonNull
    public final TextView searchBar;
    @NonNull
    public final ImageView buttonHeaderAction;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;
    @NonNull
    public final FloatingActionButton buttonBeyond;
    @NonNull
    public final TextView textBeyond;
    /**
     * Starts true so the first scheduled bind runs; executeBindings only clears it.
     */
    private boolean mDirty = true;

    public FragmentHomeTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, which matches an onFieldChange that has nothing to react to.
        super(bindingComponent, root, 0);
        // findViewById returns null for an id missing from the inflated layout, whatever the
        // annotation says, so each of these ids must exist in layout/fragment_home_tab.
        this.appBar = root.findViewById(R.id.appBar);
        this.background = root.findViewById(R.id.background);
        this.searchBar = root.findViewById(R.id.searchBar);
        this.buttonHeaderAction = root.findViewById(R.id.buttonHeaderAction);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.shimmerViewContainer = root.findViewById(R.id.shimmerViewContainer);
        this.buttonBeyond = root.findViewById(R.id.buttonBeyond);
        this.textBeyond = root.findViewById(R.id.textBeyond);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_tab, parent, false);
        // Added by hand only when attachToParent is true, which then needs a non-null parent; the
        // binding is recorded on the view only by setRootTag.
        if (attachToParent) parent.addView(root);
        return new FragmentHomeTabBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are accepted, so every call returns false.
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
        // Clearing the flag is all a bind does, so values that the owner set on these views are
        // kept across rebinds.
        mDirty = false;
    }
}
