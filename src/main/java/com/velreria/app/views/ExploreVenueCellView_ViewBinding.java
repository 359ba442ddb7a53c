/*
 * Assigns ExploreVenueCellView's five view fields from the children with matching ids under the
 * root, and sets them back to null on unbind.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class ExploreVenueCellView_ViewBinding implements Unbinder {

    private ExploreVenueCellView target;

    public ExploreVenueCellView_ViewBinding(ExploreVenueCellView target, View root) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view is not
        // the expected type, so the venue layout must contain all five ids.
        target.mAvatarImage = Utils.findRequiredViewAsType(root, R.id.image_avatar, "field 'mAvatarImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(root, R.id.text_title, "field 'mTitleText'", TextView.class);
        target.mSubtitleText = Utils.findRequiredViewAsType(root, R.id.text_subtitle, "field 'mSubtitleText'", TextView.class);
        target.mSubSubtitleText = Utils.findRequiredViewAsType(root, R.id.text_subsubtitle, "field 'mSubSubtitleText'", TextView.class);
        target.mTextIndicator = Utils.findRequiredViewAsType(root, R.id.text_indicator, "field 'mTextIndicator'", TextView.class);
    }

    @Override
    public void unbind() {
        ExploreVenueCellView target = this.target;
        // A null target means there is nothing left to clear.
        if (target == null) throw new IllegalStateException("Cannot unbind() twice.");

        // After this the cell's getters return null.
        target.mAvatarImage = null;
        target.mTitleText = null;
        target.mSubtitleText = null;
        target.mSubSubtitleText = null;
        target.mTextIndicator = null;
    }
}
