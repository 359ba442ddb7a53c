/*
 * Backs a searchable list that mixes Neighbourhood rows with string separator rows and highlighted
 * rows. Each add method appends a row to both the displayed items list and allItems, and the
 * separator and highlighted adds also record the row's index. getItemViewType maps a row to one of
 * four types, and getItemView inflates and fills a layout for that type. The Filter from getFilter
 * searches allItems and publishResults replaces the displayed list, while an empty query puts
 * allItems back. Taps on neighbourhood and highlighted rows go to the listener, so setListener
 * must be called before a row is tapped.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseViewTypeAdapter;
import com.velreria.app.helpers.image.ImageLoader;
import com.velreria.app.models.Neighbourhood;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class NeighbourHoodAdapter
        extends BaseViewTypeAdapter
        implements Filterable
{
    protected Context context;
    /**
     * The list currently displayed. Filtering replaces its contents, while allItems keeps every row
     * ever added so an empty query can restore it.
     */
    protected ArrayList items;
    /**
     * Indices into items of the separator rows, recorded when each row is added; getItemViewType
     * reads them only for rows that are not Neighbourhood objects.
     */
    protected ArrayList<Integer> separatorPositions;
    /**
     * Indices into items of the highlighted rows, which show the near icon and report taps through
     * onMoreClicked.
     */
    protected ArrayList<Integer> highlightedPositions;
    private NeighbourhoodListener listener;
    private Filter filter;
    private ArrayList allItems = new ArrayList();

    public NeighbourHoodAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList();
        this.separatorPositions = new ArrayList();
        this.highlightedPositions = new ArrayList();
    }

    /**
     * Appends to the displayed list only, leaving allItems unchanged.
     */
    private void addItems(Collection<? extends Neighbourhood> items)
    {
        this.items.addAll(items);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        int type = this.getItemViewType(position);
        ViewHolder holder     = null;
        // A recycled view is reused only when it carries a ViewHolder tag. Otherwise a separator
        // (type 2) gets list_separator with an unbound holder, and every other type gets
        // list_item_filter with image and name bound.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
            if(type != 2) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_filter, parent, false);
                holder = new ViewHolder(convertView, true);
                convertView.setTag(holder);

                // The background is cleared only when the view is inflated; a recycled view keeps
                // what it had.
                holder.image.setBackgroundResource(0);
            }
            else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_separator, parent, false);

                // With bindViews false the holder's fields stay null, so the separator text below
                // is set through findViewById.
                holder = new ViewHolder(convertView, false);

                convertView.setTag(holder);
            }
        }

        if (type == 1)
        {
            Neighbourhood neighbourhood = (Neighbourhood)items.get(position);

            // A fresh click listener is attached on every bind, so a recycled row reports the
            // neighbourhood now at its position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    NeighbourHoodAdapter.this.listener.onNeighbourhoodSelected(neighbourhood);
                }
            });
            holder.name.setText(neighbourhood.getName());
            ImageLoader.loadImage(holder.image, neighbourhood.getHeaderImageUrls().getMediumImageUrl());
        }
        else
        if (type== 2) {
            String option = (String)this.items.get(position);
            ((TextView)convertView.findViewById(R.id.text)).setText(option);
        }
        else if(type == 3){
            String option = (String)this.items.get(position);
            holder.name.setText(option);
            ((TextView)holder.name).setTextColor(context.getResources().getColor(R.color.material_blue_500));
            // Highlighted rows reuse the filter-row layout but show the near icon, tinted and
            // scaled to 70%, with the text in material_blue_500.
            holder.image.setImageResource(R.drawable.ic_near);
            holder.image.setColorFilter(0xFF4285F4, PorterDuff.Mode.MULTIPLY);
            holder.image.setScaleX(0.7f);
            holder.image.setScaleY(0.7f);

            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    NeighbourHoodAdapter.this.listener.onMoreClicked();

                }
            });
        }
        return convertView;
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Filter getFilter() {
        // The filter is built once, on the first call, and every later call returns the same
        // instance.
        if (this.filter == null) {
            this.filter = new Filter() {
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The query and the names are both lower-cased with Locale.US, so matching
                    // ignores case; for example, "Park" becomes "park".
                    CharSequence filterString = constraint.toString().toLowerCase(Locale.US);
                    FilterResults results = new FilterResults();
                    // An empty query restores the full list, including separators and highlighted
                    // rows. It returns null and publishResults restores the list on the UI thread.
                    if (TextUtils.isEmpty(filterString)) {
                        return null;
                    }
                    // Prefix matches come first, then any other names containing the text
                    List<Neighbourhood> locations = new ArrayList();
                    // Scans allItems from index 1 onward and skips the string rows. A
                    // neighbourhood already in locations, compared with equals, is not added
                    // again. For "park", "Parkdale" is added in this pass and "Central Park" only
                    // in the second pass.
                    for (int i = 1; i < NeighbourHoodAdapter.this.allItems.size(); i ++) {
                        if(NeighbourHoodAdapter.this.allItems.get(i) instanceof Neighbourhood) {
                            Neighbourhood venue = (Neighbourhood) NeighbourHoodAdapter.this.allItems.get(i);
                            if (venue.getName().toLowerCase(Locale.US).startsWith(filterString.toString()) && !locations.contains(venue)) {
                                locations.add(venue);
                            }
                        }
                    }

                    for (int i = 1; i < NeighbourHoodAdapter.this.allItems.size(); i ++) {
                        if(NeighbourHoodAdapter.this.allItems.get(i) instanceof Neighbourhood) {
                            Neighbourhood venue = (Neighbourhood) NeighbourHoodAdapter.this.allItems.get(i);
                            if (venue.getName().toLowerCase(Locale.US).contains(filterString) && !locations.contains(venue)) {
                                locations.add(venue);
                            }
                        }
                    }
                    // count and values carry the matches over to publishResults.
                    results.count = locations.size();
                    results.values = locations;
                    return results;
                }

                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // This tests the constraint and not results, because results is also null for
                    // an empty query.
                    if(TextUtils.isEmpty(constraint))
                    {
                        NeighbourHoodAdapter.this.filtering = false;
                        NeighbourHoodAdapter.this.clearItems();

                        NeighbourHoodAdapter.this.addItems(NeighbourHoodAdapter.this.allItems);
                        NeighbourHoodAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    if(results == null) {
                        return;
                    }
                    // A result with the same rows as those on screen leaves the displayed list
                    // as it is.
                    if(NeighbourHoodAdapter.this.items.equals(results.values)) {
                        return;
                    }
                    // The filtered list holds only Neighbourhood objects, so getItemViewType
                    // returns 1 for each row before it consults the separator and highlighted
                    // indices.
                    NeighbourHoodAdapter.this.clearItems();
                    NeighbourHoodAdapter.this.addItems((List)results.values);
                    // filtering is true while a filtered list is shown and false after a restore.
                    NeighbourHoodAdapter.this.filtering = true;
                    NeighbourHoodAdapter.this.notifyDataSetChanged();
                }
            };
            return this.filter;
        }

        return this.filter;
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        // Neighbourhood rows report their model id; separator and other string rows all report 0.
        if (getItemViewType(position) == 1)
            return ((Neighbourhood)this.items.get(position)).getId();
        return 0L;
    }

    public int getItemViewType(int position) {
        // This compares the exact class, so only a row whose class is Neighbourhood itself is type
        // 1. For example, after three neighbourhoods and one addSeparator, index 3 is in
        // separatorPositions and returns 2.
        if (this.items.get(position).getClass() == Neighbourhood.class)
        {
            return 1;
        }
        else  if (this.separatorPositions.contains(position)){
            return 2;
        } else if (this.highlightedPositions.contains(position))
        {
            return 3;
        }
        return 0;
    }

    public void addNeighbourhoods(Collection<? extends Neighbourhood> neighbourhoods)
    {
        // Adds to both lists without touching the index lists. Nothing here calls
        // notifyDataSetChanged.
        this.items.addAll(neighbourhoods);
        allItems.addAll(neighbourhoods);
    }

    public void addHighlightedItem(String item) {
        this.items.add(item);
        allItems.add(item);
        // The index is taken from the displayed list, so it lines up with allItems only while no
        // filter is applied.
        this.highlightedPositions.add(Integer.valueOf(this.items.size() - 1));
    }

    public void addSeparator(String item){
        this.items.add(item);
        allItems.add(item);
        // After three neighbourhoods, the separator sits at index 3 and 3 is recorded.
        this.separatorPositions.add(Integer.valueOf(this.items.size() - 1));
    }

    /**
     * Empties only the displayed list; allItems and the index lists stay, which is what lets an
     * empty query restore every row.
     */
    public void clearItems(){
        this.items.clear();
    }

    public void setListener(NeighbourhoodListener listener)
    {
        this.listener = listener;
    }

    public int getViewTypeCount()
    {
        // This matches the four values, 0 to 3, that getItemViewType can return.
        return 4;
    }

    public interface NeighbourhoodListener
    {
        void onNeighbourhoodSelected(Neighbourhood neighbourhood);

        void onMoreClicked();
    }

    static class ViewHolder
    {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.text_message)
        TextView name;
        /**
         * bindViews false leaves image and name null; separator rows use this because their layout
         * is read through findViewById.
         */
        public ViewHolder(View view,  Boolean bindViews)
        {
            if (bindViews)
                ButterKnife.bind(this, view);
        }
    }


    private boolean filtering;
}
