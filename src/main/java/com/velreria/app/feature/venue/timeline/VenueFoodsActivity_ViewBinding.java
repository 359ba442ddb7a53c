/*
 * Fills the activity's mHeader and toolbar from R.id.header and R.id.toolbar in the root view;
 * unbind nulls both and may run only once.
 */
package com.velreria.app.feature.venue.timeline;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.TitlesubHeader;

public final class VenueFoodsActivity_ViewBinding implements Unbinder {
  private VenueFoodsActivity target;

  public VenueFoodsActivity_ViewBinding(VenueFoodsActivity target, View source) {
    this.target = target;

    // The field-name string is used only in the failure message, if the header view is missing or
    // is not a TitlesubHeader.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TitlesubHeader.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    VenueFoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.toolbar = null;
  }
}
