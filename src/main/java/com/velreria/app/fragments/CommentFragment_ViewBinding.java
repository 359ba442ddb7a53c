/*
 * Binds the comment list, mention input and send button into CommentFragment and routes
 * send-button clicks to sendComment through a debouncing listener. The button view is kept in its
 * own field so unbind can remove the listener after the fragment's fields are nulled.
 */
package com.velreria.app.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.texts.MentionAutoCompleteTextView;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  private View sendButtonView;

  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mCommentField = Utils.findRequiredViewAsType(source, R.id.field_comment, "field 'mCommentField'", MentionAutoCompleteTextView.class);
    // One lookup serves both the field and the click handler; castView then checks that it is an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.button_send, "field 'mSendButton' and method 'sendComment'");
    target.mSendButton = Utils.castView(view, R.id.button_send, "field 'mSendButton'", ImageButton.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mCommentField = null;
    target.mSendButton = null;

    // Removing the listener drops the handler's reference to the fragment.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
