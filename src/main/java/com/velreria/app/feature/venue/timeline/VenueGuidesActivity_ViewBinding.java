/*
 * Binds the guides activity's toolbar from the root view and clears it on unbind.
 */
package com.velreria.app.feature.venue.timeline;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class VenueGuidesActivity_ViewBinding implements Unbinder {
  private VenueGuidesActivity target;

  public VenueGuidesActivity_ViewBinding(VenueGuidesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    VenueGuidesActivity target = this.target;
    // A null target means unbind already ran, so the repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
