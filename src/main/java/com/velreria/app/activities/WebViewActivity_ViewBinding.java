/*
 * Binds WebViewActivity's toolbar, two progress bars and web view from the given root view, and
 * the constructor fails if any required id is missing or has the wrong type. unbind nulls those
 * four fields and the stored target, so it can run only once; a second call throws
 * IllegalStateException.
 */
package com.velreria.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    public WebViewActivity_ViewBinding(WebViewActivity target, View view) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'webView'", WebView.class);
        // R.id.progressBar and R.id.loading_indicator are two separate views, both bound as
        // ProgressBar.
        target.loadingIndicator = Utils.findRequiredViewAsType(view, R.id.loading_indicator, "field 'loadingIndicator'",
                ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
        target.webView = null;
        target.loadingIndicator = null;
    }
}
