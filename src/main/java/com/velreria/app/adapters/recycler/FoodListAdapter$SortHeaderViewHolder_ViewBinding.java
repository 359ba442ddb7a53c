/*
 * Connects the sort spinner of the header row to FoodListAdapter.SortHeaderViewHolder by id and
 * Spinner type. unbind() nulls the field and throws if it is called again.
 */
package com.velreria.app.adapters.recycler;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FoodListAdapter$SortHeaderViewHolder_ViewBinding implements Unbinder {
  private FoodListAdapter.SortHeaderViewHolder target;

  public FoodListAdapter$SortHeaderViewHolder_ViewBinding(FoodListAdapter.SortHeaderViewHolder target, View source) {
    this.target = target;

    target.mSortSpinner = Utils.findRequiredViewAsType(source, R.id.sort_spinner, "field 'mSortSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    FoodListAdapter.SortHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortSpinner = null;
  }
}
