/*
 * Pushes a VenueInfoViewModel's venue name, neighbourhood and wish state into three views and
 * routes the wish checkbox back to the view model. setViewModel or setVariable stores the model,
 * marks the binding dirty and schedules a rebind. executeBindings then reads the stored model once
 * and writes every view from it. With no model, the pass leaves the views as they were.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.foodpost.venueinfo.VenueInfoViewModel;

/**
 * Binding of layout/view_venue_info, in the shape the data-binding compiler gives it.
 */
public class ViewVenueInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView textVenueName;
    @NonNull
    public final TextView textNeighbourhood;
    @NonNull
    public final CheckBox checkWish;
    @Nullable
    protected VenueInfoViewModel mViewModel;
    private boolean mDirty = true;

    public ViewVenueInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.textVenueName = root.findViewById(R.id.textVenueName);
        this.textNeighbourhood = root.findViewById(R.id.textNeighbourhood);
        this.checkWish = root.findViewById(R.id.checkWish);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewVenueInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout, builds this binding for it and returns that
        // binding.
        return DataBindingUtil.inflate(inflater, R.layout.view_venue_info, root, attachToRoot);
    }

    public void setViewModel(@Nullable VenueInfoViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        // Property observers hear of the variable change before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted; a value of another type here throws
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((VenueInfoViewModel) variable);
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
        // The model is copied into a final local so the listener lambda below keeps the model this
        // pass bound, even if another is set later.
        final VenueInfoViewModel viewModel = mViewModel;
        if (viewModel == null) return;
        textVenueName.setText(viewModel.getVenueName());
        textNeighbourhood.setText(viewModel.getNeighbourhood());
        // Detaching the listener first stops setChecked from firing onWishClicked for a state that
        // came from the model rather than the user; the listener is attached again right after.
        checkWish.setOnCheckedChangeListener(null);
        checkWish.setChecked(viewModel.isWishlisted());
        checkWish.setOnCheckedChangeListener((button, checked) -> viewModel.onWishClicked(checked));
    }
}
