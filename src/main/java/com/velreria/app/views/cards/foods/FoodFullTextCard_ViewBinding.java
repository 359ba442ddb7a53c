/*
 * Binds FoodFullTextCard's seven view fields to views found by id under a source view, and later
 * clears them. The lookups run one at a time in field order. unbind may succeed only once; a
 * second call throws IllegalStateException because the stored target is already null.
 */
package com.velreria.app.views.cards.foods;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;
import com.velreria.app.views.ExploreAuthorCellView;
import com.velreria.app.views.buttons.WishButton;
import com.velreria.app.views.cards.ExploreVenueCard;
import com.velreria.app.views.images.ScaledImageView;

public class FoodFullTextCard_ViewBinding implements Unbinder {
    private FoodFullTextCard target;

    /**
     * Each lookup fails on a missing or mistyped view. If one fails partway through, the fields
     * assigned before it stay set and target is already recorded.
     */
    public FoodFullTextCard_ViewBinding(FoodFullTextCard target, View source) {
        this.target = target;

        target.mVenueCard = Utils.findRequiredViewAsType(source, R.id.venue_view, "field 'mVenueCard'", ExploreVenueCard.class);
        target.mFoodCardView = Utils.findRequiredViewAsType(source, R.id.food_card_view, "field 'mFoodCardView'", CardView.class);
        target.mFoodImage = Utils.findRequiredViewAsType(source, R.id.image_food, "field 'mFoodImage'", ScaledImageView.class);
        target.mFoodNameText = Utils.findRequiredViewAsType(source, R.id.text_food_name, "field 'mFoodNameText'", TextView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mDescriptionText'", TextView.class);
        target.mAuthorCell = Utils.findRequiredViewAsType(source, R.id.view_author, "field 'mAuthorCell'", ExploreAuthorCellView.class);
        // The field description must match the field's actual name, here without the m prefix, so
        // that error messages point to the right field.
        target.wishButton = Utils.findRequiredViewAsType(source, R.id.button_wish, "field 'wishButton'", WishButton.class);
    }

    @Override
    public void unbind() {
        // unbind copies target to a local and clears the stored reference before nulling the
        // views. This ordering is what makes any later unbind call throw.
        FoodFullTextCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVenueCard = null;
        target.mFoodCardView = null;
        target.mFoodImage = null;
        target.mFoodNameText = null;
        target.mDescriptionText = null;
        target.mAuthorCell = null;
        target.wishButton = null;
    }
}
