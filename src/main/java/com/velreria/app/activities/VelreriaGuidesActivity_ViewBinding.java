/*
 * Sets VelreriaGuidesActivity's toolbar and content fields from a root view and nulls both on
 * unbind. No click listeners are attached.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class VelreriaGuidesActivity_ViewBinding implements Unbinder {

    private VelreriaGuidesActivity target;

    public VelreriaGuidesActivity_ViewBinding(VelreriaGuidesActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // content is taken as a plain View with no type check, unlike the toolbar, which must be a
        // Toolbar.
        target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    }

    @Override
    public void unbind() {
        VelreriaGuidesActivity target = this.target;
        // The first unbind clears target, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.content = null;
    }
}
