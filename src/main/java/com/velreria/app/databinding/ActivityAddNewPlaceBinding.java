/*
 * Holds the views of the new-place layout, each looked up once by id in the constructor. The
 * layout has no variables: setVariable accepts none, and executeBindings only clears the dirty
 * flag.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;
import com.velreria.app.views.LoadingView;

/**
 * Binding of layout/activity_add_new_place, in the shape the data-binding compiler gives it (the new-place form; its caller used to name it CreateVenueBinding).
 */
public class ActivityAddNewPlaceBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView overlay;
    @NonNull
    public final FrameLayout bottomSheet;
    @NonNull
    public final LoadingView loadingView;
    private boolean mDirty = true;

    public ActivityAddNewPlaceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable fields to register, so onFieldChange
        // has nothing to react to.
        super(bindingComponent, root, 0);
        // The layout's root view must be a CoordinatorLayout, otherwise this cast throws
        // ClassCastException.
        this.coordinatorLayout = (CoordinatorLayout) root;
        // findViewById gives null when the id is absent from the layout, even though the fields
        // are marked NonNull.
        this.cardView = root.findViewById(R.id.cardView);
        this.overlay = root.findViewById(R.id.overlay);
        this.bottomSheet = root.findViewById(R.id.bottomSheet);
        this.loadingView = root.findViewById(R.id.loadingView);
        // setRootTag attaches this binding to the root, so DataBindingUtil.getBinding can find it
        // from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // false tells the caller that the id is not a variable of this layout.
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
        // With nothing to bind, clearing the flag lets hasPendingBindings report false after the
        // first pass.
        mDirty = false;
    }
}
