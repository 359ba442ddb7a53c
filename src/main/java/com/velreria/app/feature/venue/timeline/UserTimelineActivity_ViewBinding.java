/*
 * Binds the timeline activity's TitlesubHeader and Toolbar from the root view into its fields, and
 * clears them on unbind.
 */
package com.velreria.app.feature.venue.timeline;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.TitlesubHeader;

public final class UserTimelineActivity_ViewBinding implements Unbinder {
  private UserTimelineActivity target;

  public UserTimelineActivity_ViewBinding(UserTimelineActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TitlesubHeader.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    UserTimelineActivity target = this.target;
    // target is cleared before the fields, so unbind works once, and a second call throws instead
    // of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.toolbar = null;
  }
}
