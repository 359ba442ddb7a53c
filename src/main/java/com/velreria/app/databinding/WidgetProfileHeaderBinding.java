/*
 * Holds the views of a profile header, each found once by id in the constructor: an avatar,
 * several texts, an edit button and a FollowButton. There are no variables, so this binding writes
 * nothing into those views itself. The dirty flag only records whether a binding pass has run
 * since the last invalidateAll.
 */
package com.velreria.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velreria.app.R;
import com.velreria.app.views.buttons.FollowButton;

/**
 * Binding of layout/widget_profile_header, in the shape the data-binding compiler gives it.
 */
public class WidgetProfileHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textUsername;
    @NonNull
    public final TextView textBio;
    @NonNull
    public final TextView textCounts;
    @NonNull
    public final TextView textPosts;
    @NonNull
    public final Button buttonEdit;
    @NonNull
    public final FollowButton buttonFollow;
    /**
     * Starts true and is set again by the constructor's invalidateAll call.
     */
    private boolean mDirty = true;

    public WidgetProfileHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.avatar = root.findViewById(R.id.avatar);
        this.textName = root.findViewById(R.id.textName);
        this.textUsername = root.findViewById(R.id.textUsername);
        this.textBio = root.findViewById(R.id.textBio);
        this.textCounts = root.findViewById(R.id.textCounts);
        this.textPosts = root.findViewById(R.id.textPosts);
        this.buttonEdit = root.findViewById(R.id.buttonEdit);
        // Typed as the app's FollowButton, so its own methods are reachable without a cast.
        this.buttonFollow = root.findViewById(R.id.buttonFollow);
        setRootTag(root);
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
        // Marks the binding stale and asks for a pass; with nothing bound, the pass only clears
        // the flag again.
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
