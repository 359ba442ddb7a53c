/*
 * Binds the related-venue card's label, title, see-all button and four venue footer items to their
 * views by id, and clears them again. The constructor fails if any view is missing or has another
 * type, and unbind may run only once per binding.
 */
package com.velreria.app.views.cards;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.VenueFooterItem;

public final class BoxRelatedVenueCard_ViewBinding implements Unbinder {
  private BoxRelatedVenueCard target;

  public BoxRelatedVenueCard_ViewBinding(BoxRelatedVenueCard target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.see_all_button, "field 'mBtn'", TextView.class);
    target.mVenue1 = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mVenue1'", VenueFooterItem.class);
    target.mVenue2 = Utils.findRequiredViewAsType(source, R.id.v2, "field 'mVenue2'", VenueFooterItem.class);
    target.mVenue3 = Utils.findRequiredViewAsType(source, R.id.v3, "field 'mVenue3'", VenueFooterItem.class);
    target.mVenue4 = Utils.findRequiredViewAsType(source, R.id.v4, "field 'mVenue4'", VenueFooterItem.class);
  }

  @Override
  public void unbind() {
    BoxRelatedVenueCard target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mTitle = null;
    target.mBtn = null;
    target.mVenue1 = null;
    target.mVenue2 = null;
    target.mVenue3 = null;
    target.mVenue4 = null;
  }
}
