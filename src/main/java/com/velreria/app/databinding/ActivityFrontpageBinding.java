/*
 * Holds the views of the front-page screen and wires its four buttons to a FrontpageViewModel. The
 * constructor looks up each view by id, tags the root with this binding and marks it dirty.
 * setViewModel stores the model, notifies BR.viewModel observers and asks for a rebind, and
 * executeBindings then installs click listeners that call the model. mDirty is the state these
 * steps share: every setter and invalidateAll set it, and each bind pass clears it first.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.onboarding.frontpage.FrontpageViewModel;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binding of layout/activity_frontpage, in the shape the data-binding compiler gives it: the
 * carousel and the sign-up, log-in, Facebook and Google buttons, which call the view model.
 */
public class ActivityFrontpageBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final CirclePageIndicator indicator;
    @NonNull
    public final TextView buttonSignup;
    @NonNull
    public final TextView buttonLogin;
    @NonNull
    public final TextView buttonFacebook;
    @NonNull
    public final TextView buttonGoogle;
    /**
     * Read only during a bind pass; listeners installed earlier keep the model they captured until
     * the next rebind replaces them.
     */
    @Nullable
    private FrontpageViewModel mViewModel;
    private boolean mDirty = true;

    public ActivityFrontpageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this layout observes no observable fields, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.pager = root.findViewById(R.id.pager);
        this.indicator = root.findViewById(R.id.indicator);
        this.buttonSignup = root.findViewById(R.id.button_signup);
        this.buttonLogin = root.findViewById(R.id.button_login);
        this.buttonFacebook = root.findViewById(R.id.button_facebook);
        this.buttonGoogle = root.findViewById(R.id.button_google);
        // Tags the root view with this binding so the binding can be found again from the inflated
        // view.
        setRootTag(root);
        // Starts dirty so the first pending-bindings pass installs the button listeners.
        invalidateAll();
    }

    @Nullable
    public FrontpageViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable FrontpageViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted and any other id returns false; a value of the wrong
        // type fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((FrontpageViewModel) variable);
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
        // Cleared before the work, so a setter called during this pass sets it again and leaves
        // the rebind owed.
        mDirty = false;
        // Snapshot into a final local so each lambda keeps this instance; a null model sets all
        // four listeners to null instead of leaving stale ones.
        final FrontpageViewModel viewModel = mViewModel;
        buttonSignup.setOnClickListener(viewModel == null ? null : v -> viewModel.signUpWithEmail());
        buttonLogin.setOnClickListener(viewModel == null ? null : v -> viewModel.logIn());
        buttonFacebook.setOnClickListener(viewModel == null ? null : v -> viewModel.continueWithFacebook());
        buttonGoogle.setOnClickListener(viewModel == null ? null : v -> viewModel.continueWithGoogle());
    }
}
