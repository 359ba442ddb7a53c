/*
 * Connects the collection-venues fragment to its layout by finding two required views, a
 * pull-to-refresh container and a list, in the given root view. It writes them into the fragment's
 * fields, and `unbind` clears them again.
 */
package com.velreria.app.feature.collections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class CollectionVenuesFragment_ViewBinding implements Unbinder {
  private CollectionVenuesFragment target;

  public CollectionVenuesFragment_ViewBinding(CollectionVenuesFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionVenuesFragment target = this.target;
    // `unbind` nulls `this.target` before clearing the fields. A second `unbind` therefore finds
    // `target` null and throws instead of silently writing into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
