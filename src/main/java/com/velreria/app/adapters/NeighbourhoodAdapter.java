package com.velreria.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Neighbourhood;

/**
 * The neighbourhoods to explore or to filter by, sorted by name; a tap hands the neighbourhood to the
 * listener. In filter mode the current choice is marked ("None", id 0, when there is none).
 */
public class NeighbourhoodAdapter extends ExploreBaseAdapter<Neighbourhood> {

    private final Neighbourhood selected;
    private boolean filterMode;
    private OnNeighbourhoodClickListener listener;

    public interface OnNeighbourhoodClickListener {
        void onNeighbourhoodClick(Neighbourhood neighbourhood);
    }

    public NeighbourhoodAdapter(Context context, Neighbourhood selected) {
        super(context);
        this.selected = selected;
    }

    public void setOnNeighbourhoodClickListener(OnNeighbourhoodClickListener listener) {
        this.listener = listener;
    }

    public void setFilterMode(boolean filterMode) {
        this.filterMode = filterMode;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = super.getItemView(position, convertView, parent);
        final Neighbourhood neighbourhood = items.get(position);
        holder.name.setText(neighbourhood.getName());
        String image = neighbourhood.getHeaderImageUrl();
        holder.image.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        ImageLoader.loadImage(holder.image, image);
        // the divider starts under the text, past the image when there is one
        holder.divider.setLayoutParams(TextUtils.isEmpty(image) ? dividerLayoutParams : indentedLayoutParams);
        long selectedId = selected == null ? 0 : selected.getId();
        holder.selectIndicator.setVisibility(filterMode && neighbourhood.getId() == selectedId ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNeighbourhoodClick(neighbourhood);
            }
        });
        return view;
    }
}
