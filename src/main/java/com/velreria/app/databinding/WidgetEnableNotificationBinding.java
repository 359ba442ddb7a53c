/*
 * Fills a notification-prompt card from an EnableNotificationViewModel: a title, a message and the
 * labels of a positive and a negative button, whose clicks call back into the model. Setting the
 * model stores it, marks the binding dirty and schedules a rebind; executeBindings reads it once
 * and writes every view. Nothing is observed, so later changes inside the model reach the views
 * only after another setViewModel or invalidateAll.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.inbox.EnableNotificationViewModel;

/**
 * Binding of layout/widget_enable_notification, in the shape the data-binding compiler gives it.
 */
public class WidgetEnableNotificationBinding extends ViewDataBinding {
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textMessage;
    @NonNull
    public final Button buttonNegative;
    @NonNull
    public final Button buttonPositive;
    @Nullable
    protected EnableNotificationViewModel mViewModel;
    private boolean mDirty = true;

    public WidgetEnableNotificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.textTitle = root.findViewById(R.id.textTitle);
        this.textMessage = root.findViewById(R.id.textMessage);
        this.buttonNegative = root.findViewById(R.id.buttonNegative);
        this.buttonPositive = root.findViewById(R.id.buttonPositive);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable EnableNotificationViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        // The new variable is announced to property observers, then the pass is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unrelated variable id returns false, so a caller can tell it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((EnableNotificationViewModel) variable);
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
        // The model is read into a final local so both click lambdas act on the model of this
        // pass.
        final EnableNotificationViewModel viewModel = mViewModel;
        // Without a model the pass returns early and leaves the previous texts and listeners in
        // place.
        if (viewModel == null) return;
        textTitle.setText(viewModel.getTitle());
        textMessage.setText(viewModel.getMessage());
        buttonPositive.setText(viewModel.getPositiveLabel());
        buttonNegative.setText(viewModel.getNegativeLabel());
        buttonPositive.setOnClickListener(v -> viewModel.onPositiveClicked());
        buttonNegative.setOnClickListener(v -> viewModel.onNegativeClicked());
    }
}
