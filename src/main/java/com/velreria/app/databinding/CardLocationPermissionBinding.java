/*
 * Binds the location-permission prompt card. setViewModel stores the single view model and
 * schedules a rebind. executeBindings fills the description and the button label from it and sends
 * button taps to onPromptClicked. Without a view model both texts are cleared and the button does
 * nothing.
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
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.location.permission.LocationPermissionViewModel;

/**
 * Binding of layout/card_location_permission, in the shape the data-binding compiler gives it.
 */
public class CardLocationPermissionBinding extends ViewDataBinding {
    @NonNull
    public final View container;
    @NonNull
    public final TextView description;
    @NonNull
    public final Button primaryCta;
    @Nullable
    protected LocationPermissionViewModel mViewModel;
    /**
     * Raised by the setter and by invalidateAll, cleared at the start of executeBindings, and
     * returned by hasPendingBindings.
     */
    private boolean mDirty = true;

    public CardLocationPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root itself, not a looked-up child. Only primaryCta gets a listener here, so taps
        // elsewhere on the container are not handled by this binding.
        this.container = root;
        this.description = root.findViewById(R.id.description);
        this.primaryCta = root.findViewById(R.id.primaryCta);
        setRootTag(root);
        invalidateAll();
    }

    /** Inflates the layout and binds it; the view's tag holds the binding, as Epoxy's holders read it. */
    @NonNull
    public static CardLocationPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when attachToParent is true, which then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.card_location_permission, parent, false);
        if (attachToParent) parent.addView(root);
        CardLocationPermissionBinding binding = new CardLocationPermissionBinding(DataBindingUtil.getDefaultComponent(), root);
        root.setTag(binding);
        return binding;
    }

    public void setViewModel(@Nullable LocationPermissionViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted. Any other id returns false, and an object of another
        // type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((LocationPermissionViewModel) variable);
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
        // Kept in a final local so the listener lambda calls the view model it was bound with
        // until the next rebind replaces it.
        final LocationPermissionViewModel viewModel = mViewModel;
        description.setText(viewModel == null ? null : viewModel.getDescription());
        primaryCta.setText(viewModel == null ? null : viewModel.getPrimaryCtaText());
        // Passing null when the view model is missing also removes a listener left from an earlier
        // bind.
        primaryCta.setOnClickListener(viewModel == null ? null : v -> viewModel.onPromptClicked());
    }
}
