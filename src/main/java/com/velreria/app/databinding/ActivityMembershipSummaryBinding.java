/*
 * Holds the membership summary screen's coordinator, toolbar, swipe-refresh container and Epoxy
 * list, and accepts a MembershipSummaryViewModel as its one variable. Setting the model stores it,
 * notifies BR.viewModel observers and requests a rebind. executeBindings reads nothing from the
 * model, so it is kept only for getViewModel and those observers, and content reaches the views
 * through the public fields.
 */
package com.velreria.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.beyond.summary.membership.MembershipSummaryViewModel;

/**
 * Binding of layout/activity_membership_summary, in the shape the data-binding compiler gives it.
 */
public class ActivityMembershipSummaryBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final EpoxyRecyclerView recyclerView;
    @Nullable
    protected MembershipSummaryViewModel mViewModel;
    private boolean mDirty = true;

    public ActivityMembershipSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields, hence the constant false from onFieldChange.
        super(bindingComponent, root, 0);
        this.coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks dirty even when the same model is passed again, so every call costs one rebind pass.
     */
    public void setViewModel(@Nullable MembershipSummaryViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public MembershipSummaryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.viewModel is the only id handled; other ids return false and a wrong type fails the
        // cast.
        if (BR.viewModel == variableId) {
            setViewModel((MembershipSummaryViewModel) variable);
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
        // Nothing from mViewModel is applied here; the pass only resets the flag.
        mDirty = false;
    }
}
