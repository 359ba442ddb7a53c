/*
 * Sets ExploreBaseActivity's list view and toolbar fields from a root view, failing if either view
 * is absent or has another type, and nulls both on unbind.
 */
package com.velreria.app.activities;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class ExploreBaseActivity_ViewBinding implements Unbinder {
  private ExploreBaseActivity target;

  public ExploreBaseActivity_ViewBinding(ExploreBaseActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ExploreBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of touching the
    // activity again.
    this.target = null;

    target.mListView = null;
    target.mAppBar = null;
  }
}
