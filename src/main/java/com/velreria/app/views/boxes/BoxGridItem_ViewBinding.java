/*
 * Finds each view that BoxGridItem's annotated fields need inside a given root view and assigns it
 * to the target, then sets those fields back to null on unbind. Each lookup goes through
 * ButterKnife's findRequiredView or findRequiredViewAsType, which throw when the id is absent or
 * the view has another type, so a layout mismatch shows up at bind time rather than as a later
 * null field.
 */
package com.velreria.app.views.boxes;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.buttons.BoxLikeButton;

public class BoxGridItem_ViewBinding implements Unbinder {
  private BoxGridItem target;

  public BoxGridItem_ViewBinding(BoxGridItem target, View view) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImageView'", ImageView.class);
    target.mUserImageView = Utils.findRequiredViewAsType(view, R.id.image_user, "field 'mUserImageView'", ImageView.class);
    target.mCountText = Utils.findRequiredViewAsType(view, R.id.text_count, "field 'mCountText'", TextView.class);
    target.mNameText = Utils.findRequiredViewAsType(view, R.id.text_name, "field 'mNameText'", TextView.class);
    target.mSwitcher = Utils.findRequiredViewAsType(view, R.id.container_btn, "field 'mSwitcher'", ViewSwitcher.class);
    target.mEditButton = Utils.findRequiredViewAsType(view, R.id.button_edit, "field 'mEditButton'", Button.class);
    target.mLikeButton = Utils.findRequiredViewAsType(view, R.id.button_like, "field 'mLikeButton'", BoxLikeButton.class);
    // mContentView is declared as a plain View, so it is looked up without a type cast.
    target.mContentView = Utils.findRequiredView(view, R.id.content, "field 'mContentView'");
    target.mNewBoxText = Utils.findRequiredViewAsType(view, R.id.text_new_box, "field 'mNewBoxText'", TextView.class);
  }

  @Override
  public void unbind() {
    BoxGridItem target = this.target;
    // Clearing target first means unbind works only once; a second call finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mUserImageView = null;
    target.mCountText = null;
    target.mNameText = null;
    target.mSwitcher = null;
    target.mEditButton = null;
    target.mLikeButton = null;
    target.mContentView = null;
    target.mNewBoxText = null;
  }
}
