/*
 * Connects a LoadingView to its inflated children: the constructor finds each required id in the
 * given view and assigns it to the target's package-visible fields, and unbind clears the target
 * reference and then those fields.
 */
package com.velreria.app.views;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class LoadingView_ViewBinding implements Unbinder {
    private LoadingView target;

    public LoadingView_ViewBinding(LoadingView target, View view) {
        this.target = target;
        target.mProgressSpinner = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mProgressSpinner'", ProgressBar.class);
        target.mLoadMoreButton = Utils.findRequiredViewAsType(view, R.id.load_more, "field 'mLoadMoreButton'", Button.class);
        // The error panel is fetched as a plain View, since LoadingView only changes its
        // visibility and looks its button up by id.
        target.mFailedView = Utils.findRequiredView(view, R.id.error, "field 'mFailedView'");
        target.mErrorText = Utils.findRequiredViewAsType(view, R.id.error_text, "field 'mErrorText'", TextView.class);
    }

    @Override
    public void unbind() {
        LoadingView target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.mProgressSpinner = null;
        target.mLoadMoreButton = null;
        target.mFailedView = null;
        target.mErrorText = null;
    }
}
