/*
 * Looks up the required list view into PopularDishFragment's mListView, throwing if the layout
 * lacks it, and nulls it on unbind. A second unbind throws.
 */
package com.velreria.app.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class PopularDishFragment_ViewBinding implements Unbinder {
  private PopularDishFragment target;

  public PopularDishFragment_ViewBinding(PopularDishFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PopularDishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
