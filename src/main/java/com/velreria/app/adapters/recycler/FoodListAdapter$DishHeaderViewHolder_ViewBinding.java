/*
 * Connects the price and review text views of the dish header row to
 * FoodListAdapter.DishHeaderViewHolder, looking each one up by id and type. unbind() sets both
 * fields to null and may be called only once.
 */
package com.velreria.app.adapters.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class FoodListAdapter$DishHeaderViewHolder_ViewBinding implements Unbinder {
  private FoodListAdapter.DishHeaderViewHolder target;

  public FoodListAdapter$DishHeaderViewHolder_ViewBinding(FoodListAdapter.DishHeaderViewHolder target, View source) {
    this.target = target;

    target.mDishPrice = Utils.findRequiredViewAsType(source, R.id.dish_price, "field 'mDishPrice'", TextView.class);
    target.mDishReview = Utils.findRequiredViewAsType(source, R.id.dish_review, "field 'mDishReview'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodListAdapter.DishHeaderViewHolder target = this.target;
    // A cleared binding refuses a second unbind() and throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDishPrice = null;
    target.mDishReview = null;
  }
}
