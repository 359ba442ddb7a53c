/*
 * Connects CropImageActivity's crop image, toolbar, toggle button and rotate view to its fields
 * through ButterKnife, and clears them again in unbind. The constructor fills every field at once,
 * so the layout must already be inflated in the source view.
 */
package com.velreria.app.feature.imagepicker.crop;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.images.CropImageView;

public final class CropImageActivity_ViewBinding implements Unbinder {
  private CropImageActivity target;

  public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
    this.target = target;

    target.mCropImage = Utils.findRequiredViewAsType(source, R.id.image_crop, "field 'mCropImage'", CropImageView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
    target.mToggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_button, "field 'mToggleButton'", ImageView.class);
    target.rotate = Utils.findRequiredViewAsType(source, R.id.rotate, "field 'rotate'", ImageView.class);
  }

  @Override
  public void unbind() {
    CropImageActivity target = this.target;
    // Nulling target before the fields are cleared makes a second unbind throw, so each binding
    // can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImage = null;
    target.mAppBar = null;
    target.mToggleButton = null;
    target.rotate = null;
  }
}
