/*
 * Fills sixteen view fields of ExploreFragment from its layout, covering the app bar and toolbar,
 * the swipe container, the loading and error indicators, a recycler, a discrete scroll view with
 * its page indicator, and a placeholder text. The error retry button is also wired to the
 * fragment's reload method. unbind nulls all sixteen fields, then detaches the retry listener, and
 * may run only once.
 */
package com.velreria.app.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.PageIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class ExploreFragment_ViewBinding implements Unbinder {
  private ExploreFragment target;

  /**
   * Kept apart from target.errorBtn because unbind nulls the fragment's fields before it removes
   * the click listener.
   */
  private View errorButtonView;

  public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, so the
    // layout must provide all sixteen ids with matching types.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.explore_container, "field 'mContainer'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.velreriaLogo = Utils.findRequiredViewAsType(source, R.id.velreriaLogo, "field 'velreriaLogo'", ImageView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", FrameLayout.class);
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeContainer'", SwipeRefreshLayout.class);
    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mLoadingIndicator'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.mLoadingPlaceholder = Utils.findRequiredViewAsType(source, R.id.loading_placeholder, "field 'mLoadingPlaceholder'", ImageView.class);
    target.progressTxt = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressTxt'", TextView.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorTxt'", TextView.class);
    // The retry button is looked up once as a plain View, since it serves both the errorBtn field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.error_retry_button, "field 'errorBtn' and method 'reload'");
    target.errorBtn = Utils.castView(view, R.id.error_retry_button, "field 'errorBtn'", Button.class);
    errorButtonView = view;
    // The debouncing listener ignores repeat taps until the main thread has moved on, so a quick
    // double tap calls reload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reload();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.discreteScrollView = Utils.findRequiredViewAsType(source, R.id.discreteScrollView, "field 'discreteScrollView'", DiscreteScrollView.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.placeholderTxt = Utils.findRequiredViewAsType(source, R.id.placeholder_text, "field 'placeholderTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.velreriaLogo = null;
    target.searchButton = null;
    target.mSwipeContainer = null;
    target.mLoadingIndicator = null;
    target.progressBar = null;
    target.mLoadingPlaceholder = null;
    target.progressTxt = null;
    target.errorTxt = null;
    target.errorBtn = null;
    target.recyclerView = null;
    target.discreteScrollView = null;
    target.pageIndicatorView = null;
    target.placeholderTxt = null;

    // Detaching the listener releases its reference to the fragment.
    errorButtonView.setOnClickListener(null);
    errorButtonView = null;
  }
}
