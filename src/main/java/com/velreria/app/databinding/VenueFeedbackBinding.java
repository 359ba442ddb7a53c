/*
 * Binds a feedback section whose only exposed view is a button that opens feedback through a
 * VenueViewModel. Setting the view model records it, flags the binding dirty, notifies listeners
 * of the property and asks for a rebind. The pending bind then installs the listener. Before a
 * view model is set, the button has no handler.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.venue.page.VenueViewModel;

/**
 * Binding of layout/venue_feedback, in the shape the data-binding compiler gives it.
 */
public class VenueFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonFeedback;
    @Nullable
    protected VenueViewModel mViewModel;
    private boolean mDirty = true;

    public VenueFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.buttonFeedback = root.findViewById(R.id.buttonFeedback);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Calls that arrive by id through setVariable end up here too, so both paths behave the same.
     */
    public void setViewModel(@Nullable VenueViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-VenueViewModel value for this id fails the cast with ClassCastException. Other ids
        // return false.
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
        final VenueViewModel viewModel = mViewModel;
        // The lambda holds the view model captured at bind time. A null model clears the listener,
        // and setting a new one rebinds and replaces it.
        buttonFeedback.setOnClickListener(viewModel == null ? null : v -> viewModel.openFeedback());
    }
}
