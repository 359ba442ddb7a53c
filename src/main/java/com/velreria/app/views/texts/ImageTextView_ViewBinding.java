/*
 * Binds ImageTextView's image and text fields to views found by id under a source view, and clears
 * them on unbind. A lookup fails on a missing or mistyped view. Only the first unbind succeeds;
 * later calls throw IllegalStateException because target has been nulled.
 */
package com.velreria.app.views.texts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class ImageTextView_ViewBinding implements Unbinder {
    private ImageTextView target;

    public ImageTextView_ViewBinding(ImageTextView target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ImageTextView target = this.target;
        // target is null after a first unbind, so a second call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
    }
}
