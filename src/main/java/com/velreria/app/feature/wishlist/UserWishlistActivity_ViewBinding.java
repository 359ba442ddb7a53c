/*
 * Looks up the wishlist screen's filter bar, toolbar and app bar in an inflated view and stores
 * them in the activity's fields, then clears them on unbind. Each lookup throws if the id is
 * missing or the view has another type, so a layout mismatch fails at bind time.
 */
package com.velreria.app.feature.wishlist;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.FilterBar;
import com.google.android.material.appbar.AppBarLayout;

public final class UserWishlistActivity_ViewBinding implements Unbinder {
  private UserWishlistActivity target;

  public UserWishlistActivity_ViewBinding(UserWishlistActivity target, View source) {
    this.target = target;

    target.filtersBar = Utils.findRequiredViewAsType(source, R.id.filters_bar, "field 'filtersBar'", FilterBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    UserWishlistActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filtersBar = null;
    target.toolbar = null;
    target.appbar = null;
  }
}
