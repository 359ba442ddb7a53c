/*
 * Looks up EduView's image, text and button by id in the root and assigns them to its fields;
 * unbind nulls all three.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class EduView_ViewBinding implements Unbinder {
    private EduView target;
    public EduView_ViewBinding(EduView eduView, View root) {
        this.target = eduView;
        // Each lookup throws if the id is absent or the view is of a different type.
        eduView.mImage = Utils.findRequiredViewAsType(root, R.id.image, "field 'mImage'", ImageView.class);
        eduView.mText = Utils.findRequiredViewAsType(root, R.id.text, "field 'mText'", TextView.class);
        eduView.mButton = Utils.findRequiredViewAsType(root, R.id.button, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        EduView target = this.target;
        // Detects a repeated unbind through a null target.
        if (target == null) throw new IllegalStateException("Cannot unbind() twice.");
        target.mImage = null;
        target.mText = null;
        target.mButton = null;
    }
}
