/*
 * Exposes the toolbar and the two list buttons of the landing screen and routes their clicks to a
 * Hot100LandingHandler. setHandler, or setVariable with BR.handler, stores the handler, notifies
 * observers and requests a rebind. executeBindings then sets or clears both buttons' listeners
 * from a snapshot of that handler.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.BR;
import com.velreria.app.R;
import com.velreria.app.feature.hot100.landingpage.Hot100LandingHandler;

/**
 * Binding of layout/activity_hot100_landing, in the shape the data-binding compiler gives it: the
 * two buttons open their lists through the handler.
 */
public class ActivityHot100LandingBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final Button buttonCafes;
    @NonNull
    public final Button buttonHawkers;
    /**
     * Protected, so subclasses can read it, but only a change made through setHandler triggers a
     * rebind.
     */
    @Nullable
    protected Hot100LandingHandler mHandler;
    private boolean mDirty = true;

    public ActivityHot100LandingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.buttonCafes = root.findViewById(R.id.buttonCafes);
        this.buttonHawkers = root.findViewById(R.id.buttonHawkers);
        setRootTag(root);
        // Marks dirty so the first bind sets the click listeners, which are installed only in
        // executeBindings.
        invalidateAll();
    }

    @Nullable
    public Hot100LandingHandler getHandler() {
        return mHandler;
    }

    public void setHandler(@Nullable Hot100LandingHandler handler) {
        this.mHandler = handler;
        mDirty = true;
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false; an object that is not a handler throws ClassCastException at
        // the cast.
        if (BR.handler == variableId) {
            setHandler((Hot100LandingHandler) variable);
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
        // The local copy keeps both listeners tied to this pass's handler; a null handler clears
        // them, so taps do nothing.
        final Hot100LandingHandler handler = mHandler;
        buttonCafes.setOnClickListener(handler == null ? null : v -> handler.onCafesClicked());
        buttonHawkers.setOnClickListener(handler == null ? null : v -> handler.onHawkersClicked());
    }
}
