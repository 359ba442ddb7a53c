/*
 * Binds WishlistNeighbourhoodDialog's search field, list and title view, and routes a title tap to
 * dismissDialog. Unbind nulls the three fields and detaches the title's click listener, so the
 * views and the dialog stop referencing each other.
 */
package com.velreria.app.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class WishlistNeighbourhoodDialog_ViewBinding implements Unbinder {
    private WishlistNeighbourhoodDialog target;

    private View dialogTitleView;

    public WishlistNeighbourhoodDialog_ViewBinding(WishlistNeighbourhoodDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the quoted member when the id is absent or the
        // view is of the wrong type.
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        // The title is found once as a plain view, cast into the field, and kept so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.dialog_title, "field 'mDialogTitle' and method 'dismissDialog'");
        target.mDialogTitle = Utils.castView(view, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
        dialogTitleView = view;
        // The debouncing listener drops repeat clicks until a main-thread post re-enables it, so a
        // double tap runs dismissDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.dismissDialog();
            }
        });
    }

    @Override
    public void unbind() {
        WishlistNeighbourhoodDialog target = this.target;
        // The first unbind clears target, so any further call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditSearch = null;
        target.mListView = null;
        target.mDialogTitle = null;

        // Detaching the listener stops the title view from holding the dialog through its click
        // handler.
        dialogTitleView.setOnClickListener(null);
        dialogTitleView = null;
    }
}
