/*
 * Binds CommentAdapter.ViewHolder's avatar image, message text and time text from a comment row,
 * and each id must exist with the declared type. unbind nulls the three fields and the stored
 * target; a second call throws IllegalStateException because target is already null.
 */
package com.velreria.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentAdapter.ViewHolder target;

    public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View view) {
        this.target = target;
        target.avatarImage = Utils.findRequiredViewAsType(view, R.id.image_avatar, "field 'avatarImage'", ImageView.class);
        target.messageText = Utils.findRequiredViewAsType(view, R.id.text_message, "field 'messageText'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(view, R.id.text_time, "field 'timeText'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarImage = null;
        target.messageText = null;
        target.timeText = null;
    }
}
