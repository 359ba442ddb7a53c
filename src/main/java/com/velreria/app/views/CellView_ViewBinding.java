/*
 * Binds CellView's five view fields to their ids under the given root and clears them on unbind.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class CellView_ViewBinding implements Unbinder {
    private CellView target;
    public CellView_ViewBinding(CellView cellView, View root) {
        this.target = cellView;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        cellView.mAvatarImage = Utils.findRequiredViewAsType(root, R.id.image_avatar, "field 'mAvatarImage'", ImageView.class);
        cellView.mBadgeIcon = Utils.findRequiredViewAsType(root, R.id.ic_badge, "field 'mBadgeIcon'", ImageView.class);
        cellView.mTitleText = Utils.findRequiredViewAsType(root, R.id.text_title, "field 'mTitleText'", TextView.class);
        cellView.mSubtitleText = Utils.findRequiredViewAsType(root, R.id.text_subtitle, "field 'mSubtitleText'", TextView.class);
        cellView.mTime = Utils.findRequiredViewAsType(root, R.id.text_time, "field 'mTime'", TextView.class);
    }

    @Override
    public void unbind() {
        CellView target = this.target;
        if (target == null) throw new IllegalStateException("Cannot unbind() twice.");
        // Nulling the fields drops the cell's references to its child views.
        target.mAvatarImage = null;
        target.mBadgeIcon = null;
        target.mTitleText = null;
        target.mSubtitleText = null;
        target.mTime = null;
    }
}
