/*
 * Binds a venue section that shows a description and a referral button, and also exposes two Epoxy
 * lists. The values come from two variables: a Venue model and a VenueViewModel. Each setter
 * stores its value, marks the binding dirty, notifies listeners of that property and asks for a
 * rebind. On the next pass, executeBindings reads both fields and pushes their current values into
 * the views. The two lists are only looked up, never filled here, so callers supply their content.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.venue.page.VenueViewModel;
import com.velreria.app.models.Venue;

/**
 * Binding of layout/venue_beyond, in the shape the data-binding compiler gives it.
 */
public class VenueBeyondBinding extends ViewDataBinding {
    @NonNull
    public final TextView textDescription;
    @NonNull
    public final EpoxyRecyclerView recyclerDeals;
    @NonNull
    public final EpoxyRecyclerView recyclerTerms;
    @NonNull
    public final Button buttonRefer;
    /**
     * Stays null until setModel or setVariable is called. executeBindings treats null as having no
     * description.
     */
    @Nullable
    protected Venue mModel;
    @Nullable
    protected VenueViewModel mViewModel;
    private boolean mDirty = true;

    public VenueBeyondBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.textDescription = root.findViewById(R.id.textDescription);
        this.recyclerDeals = root.findViewById(R.id.recyclerDeals);
        this.recyclerTerms = root.findViewById(R.id.recyclerTerms);
        this.buttonRefer = root.findViewById(R.id.buttonRefer);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting null is allowed. The next rebind then clears the description text.
     */
    public void setModel(@Nullable Venue model) {
        this.mModel = model;
        mDirty = true;
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setViewModel(@Nullable VenueViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes by BR id to the typed setter. A variable of the wrong type for a matching id throws
     * ClassCastException. Unknown ids return false without changing state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.model == variableId) {
            setModel((Venue) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((VenueViewModel) variable);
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
        // The lambda captures this local, so a click uses the view model present at bind time. A
        // later setViewModel triggers a rebind that replaces the listener.
        final VenueViewModel viewModel = mViewModel;
        // Falls back to null when either the model or its beyond part is missing. For example, a
        // Venue whose getBeyond() is null leaves the description empty.
        textDescription.setText(mModel == null || mModel.getBeyond() == null ? null : mModel.getBeyond().getDescription());
        // A null view model installs a null listener, which removes any handler from an earlier
        // bind.
        buttonRefer.setOnClickListener(viewModel == null ? null : v -> viewModel.openBeyondReferral());
    }
}
