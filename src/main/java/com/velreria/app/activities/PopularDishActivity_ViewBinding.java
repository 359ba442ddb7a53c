/*
 * Fills PopularDishActivity's toolbar field from the layout by id, and clears it on unbind, which
 * may be called only once.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class PopularDishActivity_ViewBinding implements Unbinder {
  private PopularDishActivity target;

  public PopularDishActivity_ViewBinding(PopularDishActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PopularDishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
