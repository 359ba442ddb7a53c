/*
 * Assigns the food card and loading view from the fragment's layout into FoodFragment and clears
 * both on unbind. A missing id or wrong view type throws while binding, and a second unbind throws
 * because target is already null.
 */
package com.velreria.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.feature.foodpost.FoodCard;
import com.velreria.app.views.LoadingView;

public final class FoodFragment_ViewBinding implements Unbinder {
  private FoodFragment target;

  public FoodFragment_ViewBinding(FoodFragment target, View source) {
    this.target = target;

    target.foodCard = Utils.findRequiredViewAsType(source, R.id.card_food, "field 'foodCard'", FoodCard.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    FoodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodCard = null;
    target.loadingView = null;
  }
}
