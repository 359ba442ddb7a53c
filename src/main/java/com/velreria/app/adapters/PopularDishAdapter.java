/*
 * Shows popular dishes as rows with an image, name, review count and price. getItemView reuses a
 * tagged row or inflates list_item_popular_dish and binds a new holder. It then sets all four
 * views on every call, so a recycled row keeps nothing from an earlier dish.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.PopularDish;

public class PopularDishAdapter
        extends BaseItemAdapter<PopularDish>
{
    public PopularDishAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if ((convertView == null) || ((holder = (ViewHolder)convertView.getTag()) == null)) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_popular_dish, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        PopularDish popularDish = (PopularDish)getItem(position);
        ImageLoader.loadImage(holder.dishImage, popularDish.getImageUrl());
        holder.dishName.setText(popularDish.getName());
        // getQuantityString picks the plural form that fits the review count and formats the same
        // number into it, so 1 review and 5 reviews can use different wording.
        holder.reviewNumber.setText(this.context.getResources().getQuantityString(R.plurals.count_reviews, popularDish.getReviews(), new Object[] { Integer.valueOf(popularDish.getReviews()) }));
        String dishPrice = popularDish.getDishPrice();
        // The price view shows a non-empty price followed by a bullet, for example "$12 • ",
        // and is cleared otherwise.
        if ((dishPrice != null) && (!dishPrice.isEmpty()))
        {
            holder.dishPrice.setText(dishPrice);
            holder.dishPrice.append(" \u2022 ");
        }
        else
        {
            // The price is cleared explicitly because a recycled row may still show an earlier
            // dish's price.
            holder.dishPrice.setText("");
        }

        return convertView;
    }

    public long getItemId(int position)
    {
        // Reads the items list directly, so position must be within it; the row id is the dish
        // model's own id.
        return ((PopularDish)this.items.get(position)).getId();
    }

    static class ViewHolder
    {
        @BindView(R.id.dish_image)
        ImageView dishImage;
        @BindView(R.id.dish_name)
        TextView dishName;
        @BindView(R.id.review_number)
        TextView reviewNumber;
        @BindView(R.id.dish_price)
        TextView dishPrice;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
