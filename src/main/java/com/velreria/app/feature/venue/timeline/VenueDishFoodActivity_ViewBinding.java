/*
 * Binds the activity's toolbar from R.id.toolbar in the root view and releases it on unbind.
 */
package com.velreria.app.feature.venue.timeline;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class VenueDishFoodActivity_ViewBinding implements Unbinder {
  private VenueDishFoodActivity target;

  public VenueDishFoodActivity_ViewBinding(VenueDishFoodActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    VenueDishFoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field drops the activity's reference to the view once bindings are cleared.
    target.toolbar = null;
  }
}
