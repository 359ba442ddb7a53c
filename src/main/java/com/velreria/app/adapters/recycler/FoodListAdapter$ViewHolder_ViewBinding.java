/*
 * Connects the food card of a list row to FoodListAdapter.ViewHolder, requiring the view with that
 * id to be a FoodCard. unbind() nulls it once.
 */
package com.velreria.app.adapters.recycler;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.feature.foodpost.FoodCard;

public class FoodListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FoodListAdapter.ViewHolder target;

  public FoodListAdapter$ViewHolder_ViewBinding(FoodListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_food, "field 'mCardView'", FoodCard.class);
  }

  @Override
  public void unbind() {
    FoodListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
  }
}
