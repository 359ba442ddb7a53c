/*
 * Looks up the map_venue_pager ViewPager in the root view, stores it in the fragment's
 * mapVenuePager field, and unbind drops that reference again.
 */
package com.velreria.app.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class VenuesMapFragment_ViewBinding implements Unbinder {
  private VenuesMapFragment target;

  public VenuesMapFragment_ViewBinding(VenuesMapFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not a
    // ViewPager; the quoted text names the field in that error.
    target.mapVenuePager = Utils.findRequiredViewAsType(source, R.id.map_venue_pager, "field 'mapVenuePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    VenuesMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapVenuePager = null;
  }
}
