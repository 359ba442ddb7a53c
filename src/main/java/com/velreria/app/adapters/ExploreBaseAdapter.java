/*
 * Adapts ExploreCollection items, sorting each added batch by object name and filtering by a
 * case-insensitive substring of that name. addItems and insertItem write to both items, the rows
 * shown, and allItems, the unfiltered copy. The filter reads allItems, and publishResults replaces
 * items with the result. The constructor prepares divider layout parameters at two indentations
 * once. Rows use a single layout and view type, and holder keeps the holder of the most recently
 * returned row.
 */
package com.velreria.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.base.BaseItemAdapter;
import com.velreria.app.helpers.AppHelper;
import com.velreria.app.models.shared.ExploreCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ExploreBaseAdapter<T extends ExploreCollection>  extends BaseItemAdapter<T> implements Filterable{


    /**
     * Holder of the last row handled by getItemView; it is shared across calls rather than kept
     * per position.
     */
    ViewHolder holder;
    ArrayList allItems = new ArrayList();
    boolean filtered = false;
    /**
     * Both parameter sets are 1dp tall and full width, and differ only in left margin: 16dp versus
     * 72dp.
     */
    LinearLayout.LayoutParams dividerLayoutParams;
    LinearLayout.LayoutParams indentedLayoutParams;
    Filter filter;
    boolean unusedFlag;


    public ExploreBaseAdapter(Context context) {
        super(context);

        int dividerHeight = AppHelper.dpToPx(1, this.context.getResources());   // 1dp


        dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        int margin = AppHelper.dpToPx(16, this.context.getResources());  // 16dp to the left
        dividerLayoutParams.setMargins(margin, 0,0,0);

        indentedLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        margin = AppHelper.dpToPx(72, this.context.getResources());  // 72dp to the left
        indentedLayoutParams.setMargins(margin, 0,0,0);

    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // The assignment inside the condition runs only for a non-null view. A view whose tag is
        // not a holder is replaced by a new inflation.
        if ((view == null) || (holder = (ViewHolder) view.getTag()) == null) {
            LayoutInflater li = LayoutInflater.from(context);
            view = li.inflate(R.layout.list_item_select_explore_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        return view;
    }

    @Override
    public void addItems(Collection<? extends T> collection) {
        // Only the incoming batch is sorted before it is appended after existing rows. Two calls
        // therefore give two sorted runs rather than one sorted list.
        ArrayList sortedItems = new ArrayList<>(collection);
        Collections.sort(sortedItems, new Comparator<T>() {
            @Override
            public int compare(T ec1, T ec2) {
                // Null entries are treated as equal to any item instead of throwing a
                // NullPointerException.
                if (ec1 == null || ec2 == null) {
                    return 0;
                }
                return ec1.getObjectName().compareTo(ec2.getObjectName());
            }
        });

        items.addAll(sortedItems);
        allItems.addAll(sortedItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // The query and names are lowercased with Locale.US, so matching ignores case
                    // the same way in every device locale.
                    String filterString = constraint
                            .toString().toLowerCase(Locale.US);
                    FilterResults results = new FilterResults();


                    if (TextUtils.isEmpty(filterString)) {    // filtering is back to default (all items)
                        filtered = false;
                        results.count = allItems.size();
                        results.values = allItems;
                    } else {
                        List<ExploreCollection> filteredItems = new ArrayList();

                        for (int i = 0; i < allItems.size(); i++) {
                            if (allItems.get(i) instanceof ExploreCollection) {
                                ExploreCollection collection = (ExploreCollection) allItems.get(i);
                                String name = collection.getObjectName().toLowerCase(Locale.US);
                                // A match is a substring anywhere in the lowercased name, and an
                                // item named "none" in any case never matches. Example: the query
                                // "art" keeps both "Street Art" and "Party".
                                if (!filteredItems.contains(collection) && !name.equals("none") && name.contains(filterString)) {
                                    filteredItems.add(collection);
                                }
                            }
                        }
                        results.count = filteredItems.size();
                        results.values = filteredItems;
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    if (results != null && results.values != null) {
                        // A result holding the same rows as those already shown is not
                        // applied.
                        if (results.values.equals(items)) {
                            return;
                        }

                        // The result replaces only the shown rows; allItems stays intact for later
                        // queries.
                        clearItems();
                        addFiltered((List<T>) results.values);
                        filtered = true;
                        notifyDataSetChanged();
                    }
                }
            };
        }

        return filter;
    }

    /**
     * Appends to items only, so filter results never enter allItems.
     */
    void addFiltered(Collection<? extends T> collection) {
        items.addAll(collection);
    }

    /**
     * Uses the same index in items and allItems, and the inserted item is not placed by the name
     * sort that addItems applies.
     */
    public void insertItem(int position, T object) {
        items.add(position, object);
        allItems.add(position, object);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, matching the single type reported by getViewTypeCount.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    static class ViewHolder {
        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.select_indicator)
        ImageView selectIndicator;

        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
