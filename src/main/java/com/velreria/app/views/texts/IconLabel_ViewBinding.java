/*
 * Binds IconLabel's icon and label fields to views found by id under a source view, and clears
 * them on unbind. Each lookup fails if the view is missing or has the wrong type. Only the first
 * unbind succeeds; later calls throw IllegalStateException because target has been nulled.
 */
package com.velreria.app.views.texts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class IconLabel_ViewBinding implements Unbinder {
    private IconLabel target;

    public IconLabel_ViewBinding(IconLabel target, View source) {
        this.target = target;

        target.mIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'mIcon'", ImageView.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'mLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        IconLabel target = this.target;
        // target is null after a first unbind, so a second call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcon = null;
        target.mLabel = null;
    }
}
