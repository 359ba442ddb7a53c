/*
 * Connects the phone-verification screen to a SendOtpViewModel in three ways. A text watcher added
 * once in the constructor pushes the whole number text to whatever model is set at that moment.
 * executeBindings passes the country spinner and the current model to
 * CountrySpinnerBindings.onSelected and points the send button at sendOtp. setViewModel stores the
 * model, notifies BR.viewModel and requests the rebind that refreshes those last two, and mDirty
 * records whether that rebind is still owed.
 */
package com.velreria.app.databinding;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.onboarding.verification.phone.CountrySpinnerBindings;
import com.velreria.app.feature.onboarding.verification.phone.SendOtpViewModel;
import com.velreria.app.helpers.TextWatcherAdapter;

/**
 * Binding of layout/activity_send_otp, in the shape the data-binding compiler gives it: the typed
 * number goes to the view model, the country spinner reports its choice to it and the button asks
 * it for a code.
 */
public class ActivitySendOtpBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final AppCompatSpinner countryCodeSpinner;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView verifyPhoneError;
    @NonNull
    public final TextView sendButton;
    /**
     * Read live by the text watcher but snapshotted by executeBindings, so the two can see
     * different models until the requested rebind runs.
     */
    @Nullable
    private SendOtpViewModel mViewModel;
    private boolean mDirty = true;

    public ActivitySendOtpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.countryCodeSpinner = root.findViewById(R.id.country_code_spinner);
        this.phoneInput = root.findViewById(R.id.phone_input);
        this.verifyPhoneError = root.findViewById(R.id.verify_phone_error);
        this.sendButton = root.findViewById(R.id.button_send_otp);
        // Added once in the constructor rather than in executeBindings, so repeated rebinds do not
        // stack extra watchers.
        phoneInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                // Reads the field on each edit, so typing before a model is set is dropped. Once
                // one is set, typing 9 and then 1 sends "9" and then "91", the whole text each
                // time, and a null Editable becomes the empty string.
                SendOtpViewModel viewModel = mViewModel;
                if (viewModel != null) viewModel.setPhoneNumber(s == null ? "" : s.toString());
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public SendOtpViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable SendOtpViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is handled; a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((SendOtpViewModel) variable);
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
        final SendOtpViewModel viewModel = mViewModel;
        // Called on every pass, including with a null model.
        CountrySpinnerBindings.onSelected(countryCodeSpinner, viewModel);
        // A null model clears the send listener, so taps are ignored.
        sendButton.setOnClickListener(viewModel == null ? null : v -> viewModel.sendOtp());
    }
}
