/*
 * Connects a popular-dish row's ViewHolder to its four views: the constructor looks each one up by
 * id in the row and stores it in the matching field. unbind sets all four fields and the target to
 * null, so a second call finds target null and throws IllegalStateException.
 */
package com.velreria.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class PopularDishAdapter$ViewHolder_ViewBinding
        implements Unbinder
{
  private PopularDishAdapter.ViewHolder target;

  public PopularDishAdapter$ViewHolder_ViewBinding(PopularDishAdapter.ViewHolder target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when the row has no view with this id or the view is not of
    // the requested class, so a layout missing any of the four ids fails here.
    target.dishImage = Utils.findRequiredViewAsType(source, R.id.dish_image, "field 'dishImage'", ImageView.class);
    target.dishName = Utils.findRequiredViewAsType(source, R.id.dish_name, "field 'dishName'", TextView.class);
    target.reviewNumber = Utils.findRequiredViewAsType(source, R.id.review_number, "field 'reviewNumber'", TextView.class);
    target.dishPrice = Utils.findRequiredViewAsType(source, R.id.dish_price, "field 'dishPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    PopularDishAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dishImage = null;
    target.dishName = null;
    target.reviewNumber = null;
    target.dishPrice = null;
  }
}
