/*
 * Binds the guides screen's coordinator layout, app bar and swipe container into
 * VelreriaGuidesFragment. The app bar id is cast to a Toolbar, so the layout's element with that
 * id must be one or binding throws. unbind clears all three fields and throws if called again.
 */
package com.velreria.app.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class VelreriaGuidesFragment_ViewBinding implements Unbinder {
  private VelreriaGuidesFragment target;

  public VelreriaGuidesFragment_ViewBinding(VelreriaGuidesFragment target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", Toolbar.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VelreriaGuidesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.appBar = null;
    target.mSwipeLayout = null;
  }
}
