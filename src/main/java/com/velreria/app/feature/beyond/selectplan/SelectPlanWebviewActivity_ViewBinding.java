/*
 * Connects two views of a view hierarchy to an activity's fields and later clears them. unbind may
 * run only once, because it nulls the stored target and a second call throws.
 */
package com.velreria.app.feature.beyond.selectplan;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class SelectPlanWebviewActivity_ViewBinding implements Unbinder {
    private SelectPlanWebviewActivity target;

    public SelectPlanWebviewActivity_ViewBinding(SelectPlanWebviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        SelectPlanWebviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.webView = null;
    }
}
