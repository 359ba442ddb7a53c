/*
 * Looks up the fragment's RecyclerView (R.id.rv) and its FirstLoadSwipeRefreshLayout
 * (R.id.swipeLayout) in the given root and stores them in the fragment; unbind clears both.
 */
package com.velreria.app.feature.venue.timeline;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.FirstLoadSwipeRefreshLayout;

public final class FoodListFragment_ViewBinding implements Unbinder {
  private FoodListFragment target;

  public FoodListFragment_ViewBinding(FoodListFragment target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the view is absent or not of the
    // expected type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mList'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", FirstLoadSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FoodListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSwipeLayout = null;
  }
}
