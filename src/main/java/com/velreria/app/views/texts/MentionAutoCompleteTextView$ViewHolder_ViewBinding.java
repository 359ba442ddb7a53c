/*
 * Binds a mention row's avatar image and name text from the row view into a ViewHolder, and clears
 * both references on unbind; the constructor throws if either view id is missing or has the wrong
 * type.
 */
package com.velreria.app.views.texts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class MentionAutoCompleteTextView$ViewHolder_ViewBinding implements Unbinder {
  private MentionAutoCompleteTextView.ViewHolder target;

  public MentionAutoCompleteTextView$ViewHolder_ViewBinding(MentionAutoCompleteTextView.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    MentionAutoCompleteTextView.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
  }
}
