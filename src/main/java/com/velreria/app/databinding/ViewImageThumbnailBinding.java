/*
 * Holds direct references to the thumbnail's image and selected-state overlay views and a single
 * dirty flag; there are no variables, so a binding pass only clears the flag.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/view_image_thumbnail, in the shape the data-binding compiler gives it.
 */
public class ViewImageThumbnailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final View selectedOverlay;
    private boolean mDirty = true;

    public ViewImageThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Both lookups run once here and the fields are final, so the root's view tree must
        // already contain these ids when the binding is built.
        this.image = root.findViewById(R.id.image);
        this.selectedOverlay = root.findViewById(R.id.selectedOverlay);
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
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
        // Clearing the flag is the whole pass, so hasPendingBindings reports false afterwards
        // until the next invalidateAll.
        mDirty = false;
    }
}
