package com.velreria.app.views.cards.foods;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.velreria.app.views.ExploreAuthorCellView;
import com.velreria.app.views.buttons.WishButton;
import com.velreria.app.views.cards.ExploreVenueCard;
import com.velreria.app.views.images.ScaledImageView;

/**
 * Card holding a venue card, food image, name, description, author cell and wish button. Its
 * fields are filled by FoodFullTextCard_ViewBinding.
 */
public class FoodFullTextCard extends FrameLayout {

    @BindView(R.id.venue_view)
    ExploreVenueCard mVenueCard;

    @BindView(R.id.food_card_view)
    CardView mFoodCardView;

    @BindView(R.id.image_food)
    ScaledImageView mFoodImage;

    @BindView(R.id.text_food_name)
    TextView mFoodNameText;

    @BindView(R.id.text_description)
    TextView mDescriptionText;

    @BindView(R.id.view_author)
    ExploreAuthorCellView mAuthorCell;

    @BindView(R.id.button_wish)
    WishButton wishButton;

    private String source;

    /**
     * Only stores the value; no view is updated here.
     */
    public void setSource(String source) {
        this.source = source;
    }

    protected FoodFullTextCard() {
        super(null);
    }
}
