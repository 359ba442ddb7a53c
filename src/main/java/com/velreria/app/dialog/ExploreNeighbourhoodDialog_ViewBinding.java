/*
 * Connects ExploreNeighbourhoodDialog's search field to the inflated layout and releases it on
 * unbind. The dialog then holds no view reference after teardown.
 */
package com.velreria.app.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class ExploreNeighbourhoodDialog_ViewBinding implements Unbinder {
    private ExploreNeighbourhoodDialog target;

    public ExploreNeighbourhoodDialog_ViewBinding(ExploreNeighbourhoodDialog target, View source) {
        this.target = target;
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        ExploreNeighbourhoodDialog target = this.target;
        // Clearing target before nulling the field makes a second unbind throw above instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditSearch = null;
    }
}
