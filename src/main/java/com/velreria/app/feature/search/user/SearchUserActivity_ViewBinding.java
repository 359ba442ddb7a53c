/*
 * Finds the toolbar and search view in the given root and assigns them to the activity's fields,
 * failing at once if a view is missing or of the wrong type. unbind clears those fields and may
 * run only once.
 */
package com.velreria.app.feature.search.user;

import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velreria.app.R;

/**
 * Binds the toolbar and the search box of the people search.
 */
public final class SearchUserActivity_ViewBinding implements Unbinder {
  private SearchUserActivity target;

  public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchUserActivity target = this.target;
    // A second unbind throws, because the first cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
  }
}
