/*
 * Card for a popular dish that shows its image, name, review count and optional price. A click
 * opens VenueDishFoodActivity with the dish. bindDish fills every view and replaces the click
 * listener on each call.
 */
package com.velreria.app.views.cards;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.feature.venue.timeline.VenueDishFoodActivity;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.PopularDish;

public class DishCard extends LinearLayout {

    @BindView(R.id.dish_image)
    ImageView dishImage;
    @BindView(R.id.dish_name)
    TextView dishName;
    @BindView(R.id.review_number)
    TextView reviewNumber;
    @BindView(R.id.dish_price)
    TextView dishPrice;

    public DishCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_venue_dish_card, this, true);
        // Binding runs after inflation because the fields are looked up among the inflated
        // children.
        ButterKnife.bind(this);
    }

    public void bindDish(PopularDish popularDish) {
        ImageLoader.loadImage(dishImage, popularDish.getImageUrl());
        dishName.setText(popularDish.getName());
        // The review count appears twice: first to pick the plural form, then to fill its
        // placeholder, so a count of 1 and a count of 5 can use different wording.
        reviewNumber.setText(getResources().getQuantityString(R.plurals.count_reviews, popularDish.getReviews(), popularDish.getReviews()));

        String price = popularDish.getDishPrice();
        // A null or empty price hides the price view.
        if (!TextUtils.isEmpty(price)) {
            dishPrice.setVisibility(View.VISIBLE);
            dishPrice.setText(price);
        } else {
            // GONE rather than INVISIBLE, so a dish without a price leaves no empty gap.
            dishPrice.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a click opens the dish bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VenueDishFoodActivity.class);
                intent.putExtra("popular_dish", popularDish);
                getContext().startActivity(intent);

            }
        });
    }
}
