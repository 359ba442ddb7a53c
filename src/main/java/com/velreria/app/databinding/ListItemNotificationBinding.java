/*
 * Looks up the avatar, textMessage and textTime views in the inflated root and tracks a dirty
 * flag; with no variables, a rebind pass through executeBindings only clears that flag, so the
 * binding itself never writes to the three views.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/list_item_notification, in the shape the data-binding compiler gives it.
 */
public class ListItemNotificationBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView textMessage;
    @NonNull
    public final TextView textTime;
    private boolean mDirty = true;

    public ListItemNotificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each id must exist under root, since findViewById returns null for an id it cannot find.
        this.avatar = root.findViewById(R.id.avatar);
        this.textMessage = root.findViewById(R.id.textMessage);
        this.textTime = root.findViewById(R.id.textTime);
        setRootTag(root);
        // invalidateAll runs last, after the lookups and setRootTag, so the binding is complete
        // when it is marked dirty.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
    }
}
