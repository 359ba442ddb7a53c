/*
 * Binds SelectUserLocationFragment's mListView to the view with id list and mSearchField to
 * edit_search, failing if either is missing or of the wrong type. unbind nulls both fields once
 * and throws IllegalStateException on any later call.
 */
package com.velreria.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class SelectUserLocationFragment_ViewBinding implements Unbinder {
  private SelectUserLocationFragment target;

  public SelectUserLocationFragment_ViewBinding(SelectUserLocationFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mSearchField = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearchField'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectUserLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchField = null;
  }
}
