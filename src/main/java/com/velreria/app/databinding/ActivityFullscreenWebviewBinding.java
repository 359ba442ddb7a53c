/*
 * Gives typed access to a full-screen WebView and its ProgressBar. The layout declares no
 * variables, so binding has nothing to apply and only the dirty flag changes.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;

/**
 * Binding of layout/activity_fullscreen_webview, in the shape the data-binding compiler gives it.
 */
public class ActivityFullscreenWebviewBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;
    @NonNull
    public final ProgressBar progressBar;
    private boolean mDirty = true;

    public ActivityFullscreenWebviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so no change callbacks arrive and onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        this.webView = root.findViewById(R.id.webView);
        this.progressBar = root.findViewById(R.id.progressBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist here, so every id is refused with false.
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
        // Nothing to bind; clearing the flag lets hasPendingBindings report false after the first
        // pass.
        mDirty = false;
    }
}
