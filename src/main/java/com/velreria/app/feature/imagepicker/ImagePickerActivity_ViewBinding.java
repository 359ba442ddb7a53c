/*
 * Binds the image picker activity to its layout. It locates six required views in the given root,
 * namely a list, a zoomable preview, a toolbar, a spinner, tabs and a bottom sheet. It assigns
 * them to the activity's fields, and `unbind` clears those fields.
 */
package com.velreria.app.feature.imagepicker;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;

public final class ImagePickerActivity_ViewBinding implements Unbinder {
  private ImagePickerActivity target;

  public ImagePickerActivity_ViewBinding(ImagePickerActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", PhotoView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The bottom sheet is stored as a plain `View` with no cast, so any widget type with this id
    // is accepted.
    target.bottomsheet = Utils.findRequiredView(source, R.id.bottomsheet, "field 'bottomsheet'");
  }

  @Override
  public void unbind() {
    ImagePickerActivity target = this.target;
    // A second `unbind` throws here, because the first call already cleared `this.target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.previewImage = null;
    target.toolbar = null;
    target.spinner = null;
    target.tabLayout = null;
    target.bottomsheet = null;
  }
}
