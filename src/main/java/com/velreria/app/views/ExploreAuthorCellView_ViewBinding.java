/*
 * Fills ExploreAuthorCellView's avatar, title and subtitle fields from views found by id under the
 * root, and nulls them again on unbind.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class ExploreAuthorCellView_ViewBinding implements Unbinder {

    private ExploreAuthorCellView target;

    public ExploreAuthorCellView_ViewBinding(ExploreAuthorCellView target, View root) {
        this.target = target;

        // Each lookup throws with the field name when an id is missing or the view type differs,
        // so the author layout must contain all three ids.
        target.mAvatarImage = Utils.findRequiredViewAsType(root, R.id.image_avatar, "field 'mAvatarImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(root, R.id.text_title, "field 'mTitleText'", TextView.class);
        target.mSubtitleText = Utils.findRequiredViewAsType(root, R.id.text_subtitle, "field 'mSubtitleText'", TextView.class);
    }

    @Override
    public void unbind() {
        ExploreAuthorCellView target = this.target;
        if (target == null) throw new IllegalStateException("Cannot unbind() twice.");

        // After this the cell's getters return null.
        target.mAvatarImage = null;
        target.mTitleText = null;
        target.mSubtitleText = null;
    }
}
