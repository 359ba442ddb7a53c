/*
 * Connects the three views of a city row to the fields of CityAdapter.ViewHolder and clears them
 * again. The constructor looks each view up by id inside the row and checks its type. The text
 * argument names the field in the error raised when a view is missing or has the wrong type.
 * unbind() can run only once per binding.
 */
package com.velreria.app.adapters.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class CityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CityAdapter.ViewHolder target;

  public CityAdapter$ViewHolder_ViewBinding(CityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.city_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'mName'", TextView.class);
    target.mImageIndicator = Utils.findRequiredViewAsType(source, R.id.selected_city_indicator, "field 'mImageIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    CityAdapter.ViewHolder target = this.target;
    // A second unbind() fails at this point, so the holder's fields are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mImageIndicator = null;
  }
}
