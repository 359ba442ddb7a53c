/*
 * Fills SelectBoxActivity's toolbar field from the layout by id, and clears it on unbind, which
 * throws if called twice.
 */
package com.velreria.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class SelectBoxActivity_ViewBinding implements Unbinder {
  private SelectBoxActivity target;

  public SelectBoxActivity_ViewBinding(SelectBoxActivity target, View source) {
    this.target = target;

    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
  }
}
