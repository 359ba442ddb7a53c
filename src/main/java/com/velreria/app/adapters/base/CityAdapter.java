/*
 * Builds the rows of a city list. Each row shows the city's name, a flag image for two known
 * cities and a marker on the city currently held by Global. A recycled row is reused only when it
 * carries a ViewHolder tag; otherwise a new row is inflated and tagged. getItemId gives each row
 * its city's id.
 */
package com.velreria.app.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.helpers.Global;
import com.velreria.app.models.City;

public class CityAdapter extends BaseItemAdapter<City> {
  public CityAdapter(Context context) {
    super(context);
  }

  @Override public View getItemView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // The assignment inside the condition runs only for a non-null convertView. A recycled view
    // that has no tag is therefore replaced by a fresh row, not cast and used.
    if (convertView == null || (viewHolder = (ViewHolder) convertView.getTag()) == null) {
      convertView = LayoutInflater.from(context)
          .inflate(R.layout.list_item_city, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }

    City city = items.get(position);
    String cityName = city.getName();
    viewHolder.mName.setText(cityName);

    // The names are matched without regard to case, so "SINGAPORE" also gets the flag. Any other
    // name clears the image, so a recycled row never keeps the flag of the city it showed before.
    if (cityName.equalsIgnoreCase("singapore")) {
      viewHolder.mImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_country_flags_sg_1a));
    } else if (cityName.equalsIgnoreCase("kuala lumpur")) {
      viewHolder.mImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_country_flags_ml_1a));
    } else {
      viewHolder.mImage.setImageDrawable(null);
    }

    // The marker shows only on the row whose id equals the selected city's id. GONE also frees the
    // marker's space on every other row.
    if (Global.with(getActivity()).getCity().getId() == city.getId())
      viewHolder.mImageIndicator.setVisibility(View.VISIBLE);
    else
      viewHolder.mImageIndicator.setVisibility(View.GONE);

    return convertView;
  }

  @Override public long getItemId(int position) {
    return items.get(position).getId();
  }

  static class ViewHolder {
    @BindView(R.id.city_image) ImageView mImage;
    @BindView(R.id.city_name) TextView mName;
    @BindView(R.id.selected_city_indicator) ImageView mImageIndicator;

    public ViewHolder(View itemView) {
      ButterKnife.bind(this, itemView);
    }
  }
}
