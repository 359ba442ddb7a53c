/*
 * Binds DishCard's image, name, review count and price fields to their views by id, and clears
 * them on unbind. Binding fails if any view is missing or has the wrong type.
 */
package com.velreria.app.views.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class DishCard_ViewBinding implements Unbinder {
    private DishCard target;

    public DishCard_ViewBinding(DishCard target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not an ImageView; the quoted name appears in
        // the error.
        target.dishImage = Utils.findRequiredViewAsType(source, R.id.dish_image, "field 'dishImage'", ImageView.class);
        target.dishName = Utils.findRequiredViewAsType(source, R.id.dish_name, "field 'dishName'", TextView.class);
        target.reviewNumber = Utils.findRequiredViewAsType(source, R.id.review_number, "field 'reviewNumber'", TextView.class);
        target.dishPrice = Utils.findRequiredViewAsType(source, R.id.dish_price, "field 'dishPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        DishCard target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dishImage = null;
        target.dishName = null;
        target.reviewNumber = null;
        target.dishPrice = null;
    }
}
