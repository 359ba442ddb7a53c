/*
 * Binds the sort-and-filter bottom sheet to a SortFilterViewModel. Four switches follow four
 * ObservableBoolean toggles both ways, and four buttons forward clicks to the view model.
 * executeBindings reads the current view model and sends each switch through bindToggle.
 * bindToggle registers the toggle in its own observable slot, sets the switch from it, and
 * attaches a listener that writes user changes back. A toggle change then marks the binding dirty
 * through onFieldChange, and the next bind sets the switch again with its listener detached.
 */
package com.velreria.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.beyond.SortFilterViewModel;

/**
 * Binding of layout/bottom_sheet_filter, in the shape the data-binding compiler gives it: each switch
 * and its view model toggle follow each other (two-way), and the buttons call the view model.
 */
public class BottomSheetFilterBinding extends ViewDataBinding {
    @NonNull
    public final CompoundButton openNowSwitch;
    @NonNull
    public final CompoundButton newlyAddedSwitch;
    @NonNull
    public final CompoundButton takeawaySwitch;
    @NonNull
    public final CompoundButton expirySwitch;
    @NonNull
    public final Button areasButton;
    @NonNull
    public final Button categoriesButton;
    @NonNull
    public final Button resetButton;
    @NonNull
    public final Button applyButton;
    @Nullable
    protected SortFilterViewModel mViewModel;
    private boolean mDirty = true;

    public BottomSheetFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, one per toggle; bindToggle uses ids 0 to 3 in the order the
        // switches are bound.
        super(bindingComponent, root, 4);
        this.openNowSwitch = root.findViewById(R.id.openNowSwitch);
        this.newlyAddedSwitch = root.findViewById(R.id.newlyAddedSwitch);
        this.takeawaySwitch = root.findViewById(R.id.takeawaySwitch);
        this.expirySwitch = root.findViewById(R.id.expirySwitch);
        this.areasButton = root.findViewById(R.id.areasButton);
        this.categoriesButton = root.findViewById(R.id.categoriesButton);
        this.resetButton = root.findViewById(R.id.resetButton);
        this.applyButton = root.findViewById(R.id.applyButton);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static BottomSheetFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the binding can be built before the view joins a parent.
        View root = inflater.inflate(R.layout.bottom_sheet_filter, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it.
        if (attachToParent) parent.addView(root);
        return new BottomSheetFilterBinding(DataBindingUtil.getDefaultComponent(), root);
    }

    public void setViewModel(@Nullable SortFilterViewModel viewModel) {
        this.mViewModel = viewModel;
        mDirty = true;
        // Property listeners are told first, then the rebind that applies the new view model to
        // the switches and buttons is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public SortFilterViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((SortFilterViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any watched toggle change marks the binding dirty and returns true, so the switches are
        // set again on the next bind.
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
        // Cleared before binding, so a toggle changed during the bind leaves the binding dirty
        // again.
        mDirty = false;
        final SortFilterViewModel viewModel = mViewModel;
        // With no view model each switch gets null: it is unchecked, its slot is unregistered and
        // its listener removed.
        bindToggle(0, openNowSwitch, viewModel == null ? null : viewModel.isOpenNow());
        bindToggle(1, newlyAddedSwitch, viewModel == null ? null : viewModel.isNewlyAdded());
        bindToggle(2, takeawaySwitch, viewModel == null ? null : viewModel.isTakeaway());
        bindToggle(3, expirySwitch, viewModel == null ? null : viewModel.getHasExpiry());
        // Each button listener calls the view model captured at this bind; a later setViewModel
        // replaces them at the next bind.
        areasButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onNeighbourhoodsClicked());
        categoriesButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onCategoriesClicked());
        resetButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onResetClicked());
        applyButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onApplyClicked());
    }

    /**
     * Keeps one switch and one toggle in step. For example, the user checks the switch, the
     * listener calls toggle.set(true), the registered observable reports the change, and the next
     * bind calls setChecked(true) with no listener attached.
     */
    private void bindToggle(int localFieldId, CompoundButton view, @Nullable ObservableBoolean toggle) {
        // Registering under the slot id replaces whatever toggle held that slot before, so only
        // the current toggle triggers rebinds.
        updateRegistration(localFieldId, toggle);
        // Detached first so setChecked below does not call the old listener and write the value
        // back into the toggle.
        view.setOnCheckedChangeListener(null);
        // A null toggle leaves the switch unchecked.
        view.setChecked(toggle != null && toggle.get());
        view.setOnCheckedChangeListener(toggle == null ? null : (button, checked) -> toggle.set(checked));
    }
}
