/*
 * Binds CategoryAdapter.ViewHolder's image and name fields from a row view, with name taken from
 * R.id.text_message. unbind nulls both fields and the target, and can run only once before
 * throwing IllegalStateException.
 */
package com.velreria.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder target;

    public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View view) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.text_message, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
    }
}
