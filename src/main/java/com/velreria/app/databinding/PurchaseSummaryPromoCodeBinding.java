/*
 * Wires the promo-code layout: it finds promoCodeInput and applyPromoButton, and keeps a nullable
 * view model that setViewModel, or setVariable with BR.viewModel, stores before marking the
 * binding dirty and requesting a rebind. The rebind pass, executeBindings, then sets the button's
 * click listener to hand the field's current text to applyPromoCode on that model, or clears the
 * listener while no model is set.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.beyond.summary.purchase.PromoCodeInput;
import com.velreria.app.feature.beyond.summary.purchase.PurchaseSummaryViewModel;

/**
 * Binding of layout/purchase_summary_promo_code, in the shape the data-binding compiler gives it:
 * the code field, and Apply handing the code to the view model.
 */
public class PurchaseSummaryPromoCodeBinding extends ViewDataBinding {
    @NonNull
    public final PromoCodeInput promoCodeInput;
    @NonNull
    public final Button applyPromoButton;
    @Nullable
    protected PurchaseSummaryViewModel mViewModel;
    private boolean mDirty = true;

    public PurchaseSummaryPromoCodeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.promoCodeInput = root.findViewById(R.id.promoCodeInput);
        this.applyPromoButton = root.findViewById(R.id.applyPromoButton);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static PurchaseSummaryPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated layout unattached, and it is
        // bound with the default component.
        View root = inflater.inflate(R.layout.purchase_summary_promo_code, null, false);
        return new PurchaseSummaryPromoCodeBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setViewModel(@Nullable PurchaseSummaryViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public PurchaseSummaryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if a non-null value of another type arrives under
            // this id.
            setViewModel((PurchaseSummaryViewModel) variable);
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
        // Copying the field into a final local lets the lambda capture it; a later setViewModel
        // takes effect only on the next rebind.
        final PurchaseSummaryViewModel viewModel = mViewModel;
        // The text is read at click time, not when the listener is set.
        applyPromoButton.setOnClickListener(viewModel == null ? null : v -> viewModel.applyPromoCode(promoCodeInput.getText()));
    }
}
