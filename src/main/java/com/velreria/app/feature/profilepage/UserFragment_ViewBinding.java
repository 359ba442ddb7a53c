/*
 * Looks up the four views a UserFragment uses within the given root and assigns them to the
 * fragment's fields. unbind sets the fields back to null and releases the fragment. Binding must
 * come before the fields are used, and unbind can run only once.
 */
package com.velreria.app.feature.profilepage;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, naming
    // the field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The app_bar view is cast to Toolbar, so in the layout it must be a Toolbar.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated call finds null and throws.
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.coordinatorLayout = null;
    target.appBar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
