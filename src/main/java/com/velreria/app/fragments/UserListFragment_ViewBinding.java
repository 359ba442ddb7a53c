/*
 * Binds UserListFragment's mList to the RecyclerView with id rv and mSwipeLayout to swipeLayout,
 * failing if either view is missing or of the wrong type. unbind nulls both fields once and throws
 * IllegalStateException on any later call.
 */
package com.velreria.app.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.FirstLoadSwipeRefreshLayout;

public class UserListFragment_ViewBinding implements Unbinder {
  private UserListFragment target;

  public UserListFragment_ViewBinding(UserListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mList'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", FirstLoadSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSwipeLayout = null;
  }
}
