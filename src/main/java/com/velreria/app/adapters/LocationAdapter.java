/*
 * Keeps one level's full list of locations apart from the shown items, which the filter rebuilds
 * on each query. When the add row is on, getCount, getItem and getItemId reach one slot past the
 * shown items. That slot is built from the typed text. Rows reuse the explore item layout with its
 * image hidden, and mark the selected location by id.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.models.LocationSelectorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The locations of one level, filtered by name, with the chosen one marked. On the last level a
 * row at the end offers the typed text as a new location (id 0).
 */
public class LocationAdapter extends BaseItemAdapter<LocationSelectorItem> implements Filterable {

    private final List<LocationSelectorItem> allItems = new ArrayList<>();
    private boolean showAddItem;
    private String addItemText = "";
    private LocationSelectorItem selectedItem;
    private Filter filter;

    public LocationAdapter(Context context) {
        super(context);
    }

    /**
     * Only the source list changes; the shown items stay as they are until the filter publishes a
     * new result.
     */
    public void setAllItems(List<LocationSelectorItem> locations) {
        allItems.clear();
        allItems.addAll(locations);
    }

    public void setShowAddItem(boolean show) {
        showAddItem = show;
        notifyDataSetChanged();
    }

    public void setAddItemText(String text) {
        addItemText = text;
        notifyDataSetChanged();
    }

    public void setSelectedItem(LocationSelectorItem location) {
        selectedItem = location;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 matches with the add row on give 4, the fourth being the add row.
        return items.size() + (showAddItem ? 1 : 0);
    }

    @Override
    public LocationSelectorItem getItem(int position) {
        if (position < items.size()) return items.get(position);
        // Any position past the shown items yields a new item, id 0, holding the typed text, so
        // each call returns a fresh object.
        return new LocationSelectorItem(0, addItemText, false);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_select_explore_item, parent, false);
        // Hidden on every row, new or recycled, since no location row shows an image.
        row.findViewById(R.id.image).setVisibility(View.GONE);
        LocationSelectorItem location = getItem(position);
        boolean addRow = position >= items.size();
        ((TextView) row.findViewById(R.id.name)).setText(addRow
                ? context.getString(R.string.add_location, addItemText) : location.getName());
        // The add row is never marked, even when the selection also has id 0.
        boolean selected = !addRow && selectedItem != null && selectedItem.getId() == location.getId();
        // INVISIBLE keeps the indicator's space, so unmarked rows line up with the marked one.
        row.findViewById(R.id.select_indicator).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return row;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused; as with any Android Filter, performFiltering runs off the UI
        // thread and publishResults on it.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Both sides are lower-cased in Locale.US, so case is ignored the same way on
                    // every device locale; a null or empty query matches every location, and "par"
                    // matches "Paris".
                    String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.US);
                    List<LocationSelectorItem> matches = new ArrayList<>();
                    for (LocationSelectorItem location : allItems) {
                        if (TextUtils.isEmpty(query) || location.getName().toLowerCase(Locale.US).contains(query)) {
                            matches.add(location);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown items with the matches and leaves allItems untouched, so
                    // a shorter query later widens the list again.
                    clearItems();
                    addItems((List<LocationSelectorItem>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
