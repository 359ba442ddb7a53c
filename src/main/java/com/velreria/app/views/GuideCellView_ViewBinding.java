/*
 * Fills and clears the bound fields of a GuideCellView: the constructor looks each id up in the
 * given view, and unbind nulls them.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class GuideCellView_ViewBinding implements Unbinder {
    private GuideCellView target;

    public GuideCellView_ViewBinding(GuideCellView target, View view) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or has another type, and names the
        // quoted field in its message.
        target.mGuideImage = Utils.findRequiredViewAsType(view, R.id.image_guide, "field 'mGuideImage'", ImageView.class);
        target.mGuideTitle = Utils.findRequiredViewAsType(view, R.id.text_guide_title, "field 'mGuideTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideCellView target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mGuideImage = null;
        target.mGuideTitle = null;
    }
}
