/*
 * Fills rows from the foursquare venue layout and keeps a ButterKnife-bound holder in each row's
 * tag, so a recycled row skips both inflation and view lookup.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.models.Venue;

/**
 * The venues a Foursquare search found, a row with each venue's name.
 */
public class FoursqureVenueLocationAdapter extends BaseItemAdapter<Venue> {

    public FoursqureVenueLocationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The assignment inside the condition picks up an existing holder; a null view, or one
        // without a tag, gets a freshly inflated row instead.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_foursquare_venue, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.nameLabel.setText(items.get(position).name());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.text_name) TextView nameLabel;

        ViewHolder(View view) {
            // The text view is found once here; later reuses of the row read it from the holder.
            ButterKnife.bind(this, view);
        }
    }
}
