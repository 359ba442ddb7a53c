/*
 * Looks up InboxTabFragment's view pager and tab layout in the source view and stores them in its
 * fields; unbind nulls both so the fragment stops holding its views.
 */
package com.velreria.app.feature.inbox;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.google.android.material.tabs.TabLayout;

public final class InboxTabFragment_ViewBinding implements Unbinder {
  private InboxTabFragment target;

  public InboxTabFragment_ViewBinding(InboxTabFragment target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from the source view or the view has
    // another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    InboxTabFragment target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
