/*
 * Binds the fragment's ListView field to the view with id list inside a given root view, and
 * unbind clears it again; one binding object serves one bind and one unbind.
 */
package com.velreria.app.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class VenueHistoryFragment_ViewBinding implements Unbinder {
    private VenueHistoryFragment target;

    public VenueHistoryFragment_ViewBinding(VenueHistoryFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        VenueHistoryFragment target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
