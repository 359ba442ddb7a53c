/*
 * Finds the image and text views of a BoxListItem inside a root view and assigns them to its
 * fields, then sets both fields back to null on unbind.
 */
package com.velreria.app.views.boxes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class BoxListItem_ViewBinding implements Unbinder {
  private BoxListItem target;

  public BoxListItem_ViewBinding(BoxListItem target, View view) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(view, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BoxListItem target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException rather
    // than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}
