/*
 * Renders Comment items as list rows with an avatar, a formatted message and a relative time,
 * reusing row views through a tagged ViewHolder. Tapping an avatar opens UserActivity with the
 * comment's user in the "user" extra. updateTimeAgo recomputes each comment's stored relative-time
 * text from a supplied clock value. getItemView only reads that stored text, so rows show the new
 * times once the list is redrawn.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.feature.profilepage.UserActivity;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.helpers.text.CommentTextFormatter;
import com.velreria.app.models.Comment;
import com.velreria.app.views.texts.LocalLinkTouchTextView;

public class CommentAdapter extends BaseItemAdapter<Comment> {


    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;

        // A recycled view without a holder tag is replaced by a fresh inflation instead of being
        // reused, so viewHolder is never null below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
        }

        final Comment comment = getItem(position);
        ImageLoader.loadAvatar(viewHolder.avatarImage, comment.getUser().getAvatarThumbnailUrl());
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getContext(), UserActivity.class)
                        .putExtra("user", comment.getUser());
                context.startActivity(intent);
            }
        });

        viewHolder.messageText.setText(CommentTextFormatter.format(context, comment));
        // The link movement method lets tappable spans produced by CommentTextFormatter respond to
        // touches in the message text.
        viewHolder.messageText.setMovementMethod(LocalLinkTouchTextView.LocalLinkMovementMethod.getInstance());

        viewHolder.timeText.setText(comment.getTimeAgo());
        return view;
    }

    /**
     * One time value is used for all comments, so every row's relative time is measured against
     * the same instant. This method does not notify the list of the change.
     */
    public void updateTimeAgo(long currentTimeMillis) {
        for (Comment comment : items) {
            comment.setTimeAgo(AppHelper.getTimeAgo(context, comment.getCreatedAt().getTime(), currentTimeMillis));
        }
    }

    static class ViewHolder {
        @BindView(R.id.image_avatar)
        ImageView avatarImage;

        @BindView(R.id.text_message)
        TextView messageText;

        @BindView(R.id.text_time)
        TextView timeText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
