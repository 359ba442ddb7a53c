/*
 * Fills PhotoViewActivity's photo view and toolbar fields from the layout by id, and clears both
 * fields on unbind.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.image_photo, "field 'photoView'", PhotoView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PhotoViewActivity target = this.target;
    // Bindings can be cleared only once; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.mAppBar = null;
  }
}
