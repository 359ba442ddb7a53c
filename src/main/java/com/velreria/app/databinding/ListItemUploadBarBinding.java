/*
 * Finds image, textTitle, textStatus and progress in the inflated root and keeps mDirty, which
 * construction and invalidateAll set and executeBindings clears; the binding writes to none of the
 * four views.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/list_item_upload_bar, in the shape the data-binding compiler gives it.
 */
public class ListItemUploadBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textStatus;
    @NonNull
    public final ProgressBar progress;
    private boolean mDirty = true;

    public ListItemUploadBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All four ids must exist under root, since findViewById returns null for one it cannot
        // find.
        this.image = root.findViewById(R.id.image);
        this.textTitle = root.findViewById(R.id.textTitle);
        this.textStatus = root.findViewById(R.id.textStatus);
        this.progress = root.findViewById(R.id.progress);
        setRootTag(root);
        // invalidateAll comes after the four lookups and setRootTag, so the first rebind is
        // requested on a complete binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted; each call returns false.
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
