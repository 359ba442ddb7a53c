/*
 * Turns the whole card into a way into the venue's reviews. setViewModel stores a VenueViewModel
 * and schedules a rebind, and executeBindings puts a click listener on the root that calls
 * openReviews. No child views are looked up, and a null view model leaves the card without a
 * listener.
 */
package com.velreria.app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.venue.page.VenueViewModel;

/**
 * Binding of layout/card_see_more_reviews, in the shape the data-binding compiler gives it.
 */
public class CardSeeMoreReviewsBinding extends ViewDataBinding {
    @Nullable
    protected VenueViewModel mViewModel;
    /**
     * True before the first bind and again after each setViewModel or invalidateAll call, until
     * executeBindings runs.
     */
    private boolean mDirty = true;

    public CardSeeMoreReviewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable VenueViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // A value that is not a VenueViewModel fails this cast with ClassCastException; other
            // ids fall through to false.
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
        // The lambda captures this local, not the field, so a view model set later is used only
        // after the next rebind swaps the listener.
        final VenueViewModel viewModel = mViewModel;
        getRoot().setOnClickListener(viewModel == null ? null : v -> viewModel.openReviews());
    }
}
