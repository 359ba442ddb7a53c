/*
 * Wires the one-time-code screen's views to a VerifyOtpViewModel. The constructor finds the views
 * by id and schedules a first bind. setViewModel stores the model and requests a rebind, and
 * executeBindings makes the actual view updates. The view model's error field is watched in
 * observable slot 0, so each change to it marks the binding dirty and the error text is redrawn on
 * the next bind. The verify button passes the input's text to verify when clicked.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.onboarding.verification.phone.VerifyOtpViewModel;

/**
 * Binding of layout/activity_verify_otp, in the shape the data-binding compiler gives it: the
 * button sends the typed code to the view model, whose error shows under the input.
 */
public class ActivityVerifyOtpBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText otpInput;
    @NonNull
    public final TextView otpError;
    @NonNull
    public final TextView verifyButton;
    @Nullable
    private VerifyOtpViewModel mViewModel;
    /**
     * Starts true so the binding counts as pending until the first executeBindings has run.
     */
    private boolean mDirty = true;

    public ActivityVerifyOtpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots; the error field takes slot 0.
        super(bindingComponent, root, 1);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.otpInput = root.findViewById(R.id.otpInput);
        this.otpError = root.findViewById(R.id.otp_error);
        this.verifyButton = root.findViewById(R.id.button_verify_otp);
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public VerifyOtpViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable VerifyOtpViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        // Notifies property listeners first, then schedules the rebind that applies the new model
        // to the views.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((VerifyOtpViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        mDirty = true;
        return true;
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
        // Cleared first, so a change that arrives while binding marks the binding dirty again.
        mDirty = false;
        final VerifyOtpViewModel viewModel = mViewModel;
        ObservableField<String> error = viewModel == null ? null : viewModel.getError();
        // Registering null, when there is no view model, drops the earlier registration, so a
        // replaced view model stops triggering rebinds.
        updateRegistration(0, error);
        otpError.setText(error == null ? null : error.get());
        // The text is read inside the listener, so verify gets what is typed at the moment of the
        // click; with no view model the listener is removed.
        verifyButton.setOnClickListener(viewModel == null ? null : v -> viewModel.verify(otpInput.getText().toString()));
    }
}
