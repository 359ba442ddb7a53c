/*
 * Looks up the three views a SearchActivity uses and assigns them to its fields. unbind sets the
 * fields back to null and releases the activity, and can run only once.
 */
package com.velreria.app.feature.search;

import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velreria.app.R;

/**
 * Binds the search box, the share card and the toolbar of the search screen.
 */
public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, naming
    // the field.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    // share_result is cast to CardView, so in the layout it must be a CardView.
    target.shareResultButton = Utils.findRequiredViewAsType(source, R.id.share_result, "field 'shareResultButton'", CardView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields are set back to null, so the activity no longer holds these views.
    target.mSearchView = null;
    target.shareResultButton = null;
    target.toolbar = null;
  }
}
