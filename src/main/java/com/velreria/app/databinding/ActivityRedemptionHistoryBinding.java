/*
 * Gives typed access to the redemption-history screen: a coordinator, a collapsing toolbar, a
 * background view, a header of image, title and subtitle, the toolbar itself and a swipe-refresh
 * Epoxy list. No variable is declared, so each bind pass only clears the dirty flag and all
 * content is set by callers through the public fields.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velreria.app.R;

/**
 * Binding of layout/activity_redemption_history, in the shape the data-binding compiler gives it.
 */
public class ActivityRedemptionHistoryBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    private boolean mDirty = true;

    public ActivityRedemptionHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields; onFieldChange therefore never has anything to react to.
        super(bindingComponent, root, 0);
        this.coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
        this.collapsingToolbarLayout = root.findViewById(R.id.collapsingToolbarLayout);
        this.backgroundView = root.findViewById(R.id.backgroundView);
        this.headerContainer = root.findViewById(R.id.headerContainer);
        this.headerImage = root.findViewById(R.id.headerImage);
        this.titleText = root.findViewById(R.id.titleText);
        this.subtitleText = root.findViewById(R.id.subtitleText);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        // The tag lets the binding be recovered from the root view.
        setRootTag(root);
        // Dirty from the start, though the first pass changes no view.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables, so this path always returns false.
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
        // Only the flag resets; header texts and image are never rewritten by a rebind.
        mDirty = false;
    }
}
