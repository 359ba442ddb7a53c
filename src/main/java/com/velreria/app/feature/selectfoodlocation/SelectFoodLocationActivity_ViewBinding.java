/*
 * Binds the activity's toolbar from the given root view and releases it on unbind.
 */
package com.velreria.app.feature.selectfoodlocation;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class SelectFoodLocationActivity_ViewBinding implements Unbinder {
  private SelectFoodLocationActivity target;

  public SelectFoodLocationActivity_ViewBinding(SelectFoodLocationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectFoodLocationActivity target = this.target;
    // Clearing target before nulling fields makes unbind single-use, because a second call finds
    // target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
