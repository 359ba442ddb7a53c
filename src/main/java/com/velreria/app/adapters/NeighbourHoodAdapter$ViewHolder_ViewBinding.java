/*
 * Connects a neighbourhood row's ViewHolder to its views: the constructor looks up R.id.image and
 * R.id.text_message in the row and stores them in the holder's image and name fields. unbind sets
 * both fields and the target back to null.
 */
package com.velreria.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class NeighbourHoodAdapter$ViewHolder_ViewBinding
        implements Unbinder
{
  private NeighbourHoodAdapter.ViewHolder target;

  public NeighbourHoodAdapter$ViewHolder_ViewBinding(NeighbourHoodAdapter.ViewHolder target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when the row has no view with this id or the view is not of
    // the requested class.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    NeighbourHoodAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
  }
}
