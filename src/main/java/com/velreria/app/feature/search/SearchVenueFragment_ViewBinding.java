/*
 * Looks up the results list and its refresh layout within a SearchVenueFragment's root view and
 * assigns them to its fields. unbind clears both fields and can run only once.
 */
package com.velreria.app.feature.search;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velreria.app.R;

/**
 * Binds the venue results list and its pull-to-refresh.
 */
public final class SearchVenueFragment_ViewBinding implements Unbinder {
  private SearchVenueFragment target;

  public SearchVenueFragment_ViewBinding(SearchVenueFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, naming
    // the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_venue_search_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_venue_search_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchVenueFragment target = this.target;
    // target is cleared on the first call, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling both fields drops the fragment's references to these views.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
