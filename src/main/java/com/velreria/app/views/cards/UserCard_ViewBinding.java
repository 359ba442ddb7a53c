/*
 * Connects UserCard's annotated view fields to the views found by id under a source view, and
 * clears them again. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * fails when a view is missing or has the wrong type. unbind nulls every field and works only
 * once, because it first clears target and a later call finds it null and throws
 * IllegalStateException.
 */
package com.velreria.app.views.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.UserFollowCellView;
import com.velreria.app.views.images.ScaledImageView;

public class UserCard_ViewBinding implements Unbinder {
    private UserCard target;

    public UserCard_ViewBinding(UserCard target, View source) {
        this.target = target;

        // The quoted field description names the field in the error raised when the id is missing
        // or the type does not match.
        target.mFollowCell = Utils.findRequiredViewAsType(source, R.id.cell_follow, "field 'mFollowCell'",
                UserFollowCellView.class);
        target.mItemAImage = Utils.findRequiredViewAsType(source, R.id.image_item_a, "field 'mItemAImage'",
                ScaledImageView.class);
        target.mItemBImage = Utils.findRequiredViewAsType(source, R.id.image_item_b, "field 'mItemBImage'",
                ScaledImageView.class);
        target.mItemCImage = Utils.findRequiredViewAsType(source, R.id.image_item_c, "field 'mItemCImage'",
                ScaledImageView.class);
        target.mBioText = Utils.findRequiredViewAsType(source, R.id.text_bio, "field 'mBioText'", TextView.class);
        target.mCountText = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mCountText'", TextView.class);
    }

    @Override
    public void unbind() {
        UserCard target = this.target;
        // Nulling target before the fields marks this binding as spent, so a second unbind fails
        // here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFollowCell = null;
        target.mItemAImage = null;
        target.mItemBImage = null;
        target.mItemCImage = null;
        target.mBioText = null;
        target.mCountText = null;
    }
}
