/*
 * Finds the fragment's swipe-refresh layout (id swipeLayout) and list (id rv) in the given root,
 * throwing if either is missing or of another type. unbind nulls both fields.
 */
package com.velreria.app.feature.search.user;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velreria.app.R;
import com.velreria.app.views.FirstLoadSwipeRefreshLayout;

/**
 * Binds the people list and its pull-to-refresh.
 */
public final class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", FirstLoadSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any further unbind fail the check above.
    this.target = null;

    target.mSwipeLayout = null;
    target.recyclerView = null;
  }
}
